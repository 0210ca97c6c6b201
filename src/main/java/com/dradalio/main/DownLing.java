/*
 * Builds a list of the recorded downloads from DownloadDatabase, drops stale entries, and shows
 * each one as a file name over its status. The running download's row is found by matching each
 * entry's name key against DownloadService.fileName. That row gets a ProgressUpdater thread with
 * its status TextView. Taps go to DownloadItemListener, which reads fileNames by position, so
 * fileNames, statuses and the adapter's rows must stay in step.
 */
package com.dradalio.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the downloads with their status; the running one follows its
 * progress. A tap on a row offers to delete it.
 */
public final class DownLing extends Activity {
	String[] fileNames;
	String[] statuses;
	/**
	 * Position in fileNames of the running download, or -1 when none is running or the card is
	 * unmounted.
	 */
	int currentIndex = -1;
	Handler handler = new Handler();
	BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// reload must run before the adapter is set, because getCount reads fileNames.length.
		reload();
		adapter = new BaseAdapter() {
			public int getCount() {
				return fileNames.length;
			}

			public Object getItem(int position) {
				return fileNames[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout row = new LinearLayout(DownLing.this);
				row.setOrientation(LinearLayout.VERTICAL);
				TextView name = new TextView(DownLing.this);
				name.setText(fileNames[position]);
				TextView status = new TextView(DownLing.this);
				status.setText(statuses[position]);
				row.addView(name);
				row.addView(status);
				// Each time the running row's view is built, a new ProgressUpdater thread starts
				// for that row's status view.
				if (position == currentIndex)
					new Thread(new ProgressUpdater(DownLing.this, status)).start();
				return row;
			}
		};
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new DownloadItemListener(this));
		setContentView(list);
	}

	/**
	 * Re-reads the downloads and drops each one, the running one aside, whose
	 * file and ".temp" file are both gone.
	 */
	void reload() {
		List<String[]> kept = new ArrayList<String[]>();
		currentIndex = -1;
		if (SdCardUtil.getPath() != "null") {
			String folder = SdCardUtil.getPath() + "/JuZiDownloads/" + AdConfig.downloadFolder + "/";
			DownloadDatabase db = DownloadDatabase.open();
			for (String[] entry : db.entries()) {
				boolean running = DownloadService.downloading
						&& entry[0].equals(DownloadService.fileName);
				// Reading kept.size() before the add gives the index the entry will get; a
				// complete A followed by a running B gives currentIndex 1.
				if (running)
					currentIndex = kept.size();
				if (running || new File(folder + entry[1]).exists()
						|| new File(folder + entry[1] + ".temp").exists())
					kept.add(entry);
				else
					db.delete(entry[0]);
			}
			db.close();
		}
		fileNames = new String[kept.size()];
		statuses = new String[kept.size()];
		for (int i = 0; i < kept.size(); i++) {
			fileNames[i] = kept.get(i)[1];
			statuses[i] = kept.get(i)[2];
		}
	}
}
