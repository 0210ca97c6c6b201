/*
 * Shows the home list of sections built from DataManager's parallel arrays and opens ShowTClass
 * for a tapped row, passing that row's id. The options menu and the back key lead to the offers
 * screen, feedback, the About screen or an exit dialog through AppConnect and AlertDialogManager.
 * AppConnect's instance is first obtained in onCreate.
 */
package com.rd.chinesemedicine;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dradalio.main.AppConnect;
import com.rd.chinesemedicine.data.AlertDialogManager;
import com.rd.chinesemedicine.data.DataManager;
import com.rd.chinesemedicine.data.ExitApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChineseMedicineActivity extends Activity {

	private TextView title = null;

	private ListView mainList = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		
		ExitApplication.getInstance().addActivity(this);
		AppConnect.getInstance(this);

		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.app_name));

		mainList = (ListView) findViewById(R.id.mainList);
		// The key array and the view id array pair up by position: itemImg goes to ItemImg,
		// itemTitle to ItemTitle, itemId to ItemId.
		SimpleAdapter mainAdapter = new SimpleAdapter(this,loadProfileList(),
				R.layout.listview1, new String[] { "itemImg", "itemTitle","itemId" }, new int[] { R.id.ItemImg, R.id.ItemTitle,R.id.ItemId });
		mainList.setAdapter(mainAdapter);
		mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The id is read back from the row's ItemId view, so that text must be an integer
				// or parseInt throws NumberFormatException.
				TextView parentId = (TextView) view.findViewById(R.id.ItemId);
				Intent intent = new Intent(ChineseMedicineActivity.this,ShowTClass.class);
				intent.putExtra("id", Integer.parseInt(parentId.getText().toString()));
				startActivity(intent);
			}
		});
	}

	public static List<HashMap<String, Object>> loadProfileList() {
		List<HashMap<String, Object>> ProfileList = new ArrayList<HashMap<String, Object>>();

		// Loops over id's length, so icon and title must be at least as long; row i takes entry i
		// of all three arrays.
		for (int i = 0; i < DataManager.id.length; i++) {
			HashMap<String, Object> profile = new HashMap<String, Object>();

			profile.put("itemImg", DataManager.icon[i]);
			profile.put("itemTitle", DataManager.title[i]);
			profile.put("itemId", DataManager.id[i]);
			ProfileList.add(profile);
		}
		return ProfileList;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.option, menu);
		// The home item is dropped because this screen is home.
		menu.removeItem(R.id.home);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items are told apart by their order value, compared against integer resources rather
		// than menu ids.
		int index = item.getOrder();

		if (index == this.getResources().getInteger(R.integer.optionMoreIndex)) {
			AppConnect.getInstance(ChineseMedicineActivity.this).showOffers(
					ChineseMedicineActivity.this);
		} else {
			if (index == this.getResources().getInteger(R.integer.optionAboutIndex)) {
				Intent intent = new Intent(ChineseMedicineActivity.this,About.class);
				startActivity(intent);
			} else {
				if (index == this.getResources().getInteger(R.integer.optionFeedbackIndex))
					AppConnect.getInstance(ChineseMedicineActivity.this).showFeedback();
				else {
					if (index == this.getResources().getInteger(R.integer.optionExitIndex)) {
						AlertDialogManager.showExitHit(this);
					}
				}
			}
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Super is skipped, so the default back handling doesn't close the activity; leaving
			// goes through the exit dialog.
			AlertDialogManager.showExitHit(this);
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Neither orientation nor keyboard state changes anything beyond the super call.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		}

		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
		}
	}

}
