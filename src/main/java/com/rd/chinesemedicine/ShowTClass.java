/*
 * Shows one of seven medicine sections as a list. The section index arrives in the launching
 * intent, and Bind uses it to set the title, parse that section's XML asset into Joke objects and
 * fill the list with their names. The up and down buttons step the index cyclically and call Bind
 * again, while return closes the screen. Tapping a row opens ShowResult with the section index and
 * the row's item id. The options menu leads to the home screen, about, feedback, offers or the
 * exit dialog.
 */
package com.rd.chinesemedicine;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dradalio.main.AppConnect;
import com.rd.chinesemedicine.data.AlertDialogManager;
import com.rd.chinesemedicine.data.DataManager;
import com.rd.chinesemedicine.data.ExitApplication;
import com.rd.chinesemedicine.entity.Joke;
import com.rd.chinesemedicine.entity.XmlParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 *         各中医分支界面，主要实现各界面对应的内容的信息
 */
public class ShowTClass extends Activity {

	/************************* 各个控件属性声明 ********************************* */
	private TextView title = null;// 各个界面标题
	private Button button_up, button_down, button_return;
	private ListView mainList = null;// 各个界面的内容 信息
	/** 主要暂存数值 */
	private int sectionId;// 暂存数据数值，注意类型转换，在此界面会用到。
	/**
	 * Joke entries of the current section, replaced on each Bind call and turned into list rows by
	 * loadProfileList.
	 */
	List<Joke> jokeList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tclass);
		ExitApplication.getInstance().addActivity(this);
		// Section index from the launching intent; it indexes every DataManager array, so it must
		// be 0 to 6, and it is -1 when the extra is absent.
		sectionId = this.getIntent().getIntExtra("id", -1);
		// findviews must run first, because Bind writes into title and mainList, which stay null
		// until then.
		findviews();
		Bind();

	}

	/** 绑定各控件的属性 */
	private void Bind() {
		// Bind runs again on every up/down press, so it rebuilds the title, list and click
		// listener for the current sectionId.
		title.setText(DataManager.title[sectionId]);

		// Opens the section's XML asset, e.g. sectionId 2 reads a3.xml; on IOException the trace
		// is printed and jokeList keeps its earlier value.
		try {
			jokeList = XmlParser.getSubjects(getAssets().open(
					DataManager.fileName[sectionId]));
		} catch (IOException e) {

			e.printStackTrace();
		}

		// The three keys match the three view ids by position: itemImg fills ItemImg, itemTitle
		// fills ItemTitle and itemId fills ItemId.
		SimpleAdapter adapter = new SimpleAdapter(this, loadProfileList(this
				.jokeList), R.layout.listview1, new String[] { "itemImg",
				"itemTitle", "itemId" }, new int[] { R.id.ItemImg,
				R.id.ItemTitle, R.id.ItemId });
		mainList.setAdapter(adapter);
		mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// SimpleAdapter wrote the Integer id into ItemId as text, so parseInt turns that
				// text back into the item id.
				TextView itemId = (TextView) view.findViewById(R.id.ItemId);
				// ShowResult receives both values, e.g. parent_Id 3 and id 12 for item 12 of the
				// fourth section.
				Intent intent = new Intent(ShowTClass.this, ShowResult.class)
						.putExtra("parent_Id", sectionId).putExtra("id",
								Integer.parseInt(itemId.getText().toString()));
				ShowTClass.this.startActivity(intent);
			}
		});
	}

	/**
	 * Builds one map per Joke in list order, and every row shows the same xing icon; an empty list
	 * gives an empty row list.
	 */
	public static List<HashMap<String, Object>> loadProfileList(
			List<Joke> sublist) {
		List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		for (Joke subject : sublist) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			// 添加列表项
			item.put("itemImg", R.drawable.xing);
			item.put("itemTitle", subject.getName());
			item.put("itemId", subject.getId());
			rows.add(item);
		}

		return rows;
	}

	/** 获得界面上面各控件的实例 */
	private void findviews() {
		title = (TextView) this.findViewById(R.id.title);
		button_up = (Button) this.findViewById(R.id.button_up);
		button_return = (Button) this.findViewById(R.id.button_return);
		button_down = (Button) this.findViewById(R.id.button_down);

		mainList = (ListView) this.findViewById(R.id.mainList);
		// Each button gets its own OnBtnClickListener, but all of them share one switch on the
		// clicked view's id.
		button_down.setOnClickListener(new OnBtnClickListener());
		button_up.setOnClickListener(new OnBtnClickListener());
		button_return.setOnClickListener(new OnBtnClickListener());
	}

	/******************************************************* 创建菜单 ************************************************************** */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Items come from R.menu.option; onOptionsItemSelected tells them apart by their order
		// value, not by their id.
		inflater.inflate(R.menu.option, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		Intent intent = null;
		// Each order is compared with an integer resource, so the menu order values and those
		// resources must stay in step.
		int order = item.getOrder();

		// This is a separate if, so after the home screen starts, the order is still tested
		// against the chain below.
		if (order == getResources().getInteger(R.integer.optionHomeIndex)) {
			intent = new Intent(this, ChineseMedicineActivity.class);
			this.startActivity(intent);
		}
		if (order == getResources().getInteger(R.integer.optionMoreIndex)) {
			AppConnect.getInstance(this).showOffers(this);
		} else if (order == getResources().getInteger(R.integer.optionAboutIndex)) {
			intent = new Intent(this, About.class);
			this.startActivity(intent);
		} else if (order == getResources().getInteger(R.integer.optionFeedbackIndex)) {
			AppConnect.getInstance(this).showFeedback();
		} else if (order == getResources().getInteger(R.integer.optionExitIndex)) {
			AlertDialogManager.showExitHit(ShowTClass.this);
		}

		return super.onContextItemSelected(item);
	}

	// 监听横竖屏的转变
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Android calls this only for changes the manifest lists in configChanges. Otherwise the
		// activity is recreated, and sectionId is read again from the intent.
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

		}
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {

		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {

		}

	}

	/**
	 * 
	 * 实现 OnclickListener接口的内部类，实现相应监听事件
	 * 
	 * 
	 */
	class OnBtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.button_up:
				// Up wraps from the first section to the last: at 0 it jumps to 6, so it never
				// leaves DataManager's seven entries.
				if (sectionId > 0)
					sectionId--;
				else
					sectionId = 6;
				Bind();
				break;
			case R.id.button_return:

				ShowTClass.this.finish();
				break;
			case R.id.button_down:
				// Down wraps the other way: at 6 it returns to 0, and for example 3 becomes 4.
				if (sectionId < 6)
					sectionId++;
				else
					sectionId = 0;
				Bind();
				break;
			}
		}
	}
}
