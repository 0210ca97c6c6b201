/*
 * Turns a tap on a DownLing row into a confirm dialog naming fileNames[position]; the delete
 * button hands this listener and the position to DeleteClickListener, and cancel, given no
 * listener, only dismisses.
 */
package com.dradalio.main;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * Asks whether to delete the download whose row is tapped.
 */
final class DownloadItemListener implements AdapterView.OnItemClickListener {
	DownLing downLing = null;

	DownloadItemListener(DownLing ui) {
		downLing = ui;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		new AlertDialog.Builder(downLing).setMessage("删除 " + downLing.fileNames[position] + " ?")
				.setPositiveButton("删除", new DeleteClickListener(this, position))
				.setNegativeButton("取消", null).show();
	}
}
