/*
 * Shows one entry of a section loaded from an XML asset and steps through that section with
 * wrapping previous and next buttons. onCreate reads the section and entry ids from the intent,
 * parses the section's asset file into jokeList, then wires the views and shows the entry. Bind
 * must come after both of these steps. The options menu mirrors the home screen's and adds a home
 * item.
 */
package com.rd.chinesemedicine;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dradalio.main.AppConnect;
import com.rd.chinesemedicine.data.AlertDialogManager;
import com.rd.chinesemedicine.data.DataManager;
import com.rd.chinesemedicine.data.ExitApplication;
import com.rd.chinesemedicine.entity.Joke;
import com.rd.chinesemedicine.entity.XmlParser;

import java.io.IOException;
import java.util.List;

public class ShowResult extends Activity {

	private TextView title, content = null;

	private Button button_up, button_return, button_down = null;

	List<Joke> jokeList;

	private int sectionId, jokeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.result);
		ExitApplication.getInstance().addActivity(this);

		// A missing extra leaves -1, which is out of range as an index into DataManager.fileName.
		sectionId = this.getIntent().getIntExtra("parent_Id", -1);
		jokeId = this.getIntent().getIntExtra("id", -1);

		try {
			// If opening the asset throws IOException, jokeList stays null.
			jokeList = XmlParser.getSubjects(this.getAssets().open(DataManager.fileName[sectionId]));
		} catch (IOException e) {
			e.printStackTrace();
		}

		findviews();
		Bind();
	}

	private void findviews() {
		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);

		button_up = (Button) findViewById(R.id.button_up);
		button_return = (Button) findViewById(R.id.button_return);
		button_down = (Button) findViewById(R.id.button_down);

		button_up.setOnClickListener(new OnBtnClickListener());
		button_return.setOnClickListener(new OnBtnClickListener());
		button_down.setOnClickListener(new OnBtnClickListener());
	}

	private void Bind() {
		// Scans for the entry whose getId equals jokeId; with no match the views keep their
		// previous text.
		for (Joke item : jokeList) {
			if (item.getId() == jokeId) {
				title.setText(item.getName());
				content.setText(item.getContent());
			}
		}
	}

	class OnBtnClickListener implements View.OnClickListener {
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.button_up:
				// Wraps by list size, e.g. with 5 entries jokeId 0 goes to 4; since Bind matches
				// on getId, this reaches every entry only when ids run from 0 to size-1.
				if (jokeId > 0) jokeId--;
				else jokeId = jokeList.size() - 1;
				Bind();
				break;
			case R.id.button_return:
				finish();
				break;
			case R.id.button_down:
				// With 5 entries jokeId 4 goes back to 0.
				if (jokeId < jokeList.size() - 1) jokeId++;
				else jokeId =0;
				Bind();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.option, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int index = item.getOrder();

		// This check stands apart from the chain below, so the home item starts
		// ChineseMedicineActivity and then falls through checks that don't match it.
		if (index == this.getResources().getInteger(R.integer.optionHomeIndex)) {
			Intent intent = new Intent(this, ChineseMedicineActivity.class);
			startActivity(intent);
		}

		if (index == this.getResources().getInteger(R.integer.optionMoreIndex)) {
			AppConnect.getInstance(ShowResult.this).showOffers(
					ShowResult.this);
		} else {
			if (index == this.getResources().getInteger(R.integer.optionAboutIndex)) {
				Intent intent = new Intent(ShowResult.this,About.class);
				startActivity(intent);
			} else {
				if (index == this.getResources().getInteger(R.integer.optionFeedbackIndex))
					AppConnect.getInstance(ShowResult.this).showFeedback();
				else {
					if (index == this
							.getResources()
							.getInteger(R.integer.optionExitIndex)) {
						AlertDialogManager.showExitHit(this);
					}
				}
			}
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

		}

		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {

		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
		}
	}

}
