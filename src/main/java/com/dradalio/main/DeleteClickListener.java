/*
 * Handles the confirm button of a delete dialog for one row of DownLing's list, chosen by its row
 * index. It works through DownloadService's static connection and downloading flag and through
 * DownLing's parallel fileNames and statuses arrays.
 */
package com.dradalio.main;

import android.content.DialogInterface;

import java.io.File;

/**
 * Deletes a download entry: stops its download if it is the running one,
 * removes its files and refreshes the list.
 */
final class DeleteClickListener implements DialogInterface.OnClickListener {

	private final int position;
	private DownloadItemListener owner = null;

	DeleteClickListener(DownloadItemListener listener, int position) {
		owner = listener;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// Only the row now downloading stops the transfer; clearing the flag also ends
		// ProgressUpdater's polling loop.
		if (DownloadService.downloading && position == owner.downLing.currentIndex) {
			if (DownloadService.connection != null)
				DownloadService.connection.disconnect();
			DownloadService.downloading = false;
		}
		try {
			// unfinished downloads are stored with a ".temp" suffix
			File df = new File(SdCardUtil.getPath()
					+ "/JuZiDownloads/" + AdConfig.downloadFolder + "/"
					+ owner.downLing.fileNames[position]
					+ (owner.downLing.statuses[position].equals("已完成") ? ""
							: ".temp"));
			if (df.exists())
				df.delete();
			// The plain name is tried as well, so a file stored without the suffix is removed too.
			File mf = new File(SdCardUtil.getPath()
					+ "/JuZiDownloads/" + AdConfig.downloadFolder + "/"
					+ owner.downLing.fileNames[position]);
			if (mf.exists())
				mf.delete();
			// Any exception skips the reload and adapter refresh, leaving the list as it was.
			owner.downLing.reload();
			owner.downLing.adapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
