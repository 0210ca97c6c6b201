/*
 * Runs on a worker thread, polling DownloadService's static downloading flag and status and
 * handing each refresh to DownLing's handler.
 */
package com.dradalio.main;

import android.widget.TextView;

/**
 * Copies the current download status into the list every two seconds while a
 * download is running.
 */
final class ProgressUpdater implements Runnable {
	private final TextView progressView;
	private DownLing downloader = null;

	ProgressUpdater(DownLing ui, TextView progress_view) {
		downloader = ui;
		progressView = progress_view;

	}

	@Override
	public final void run() {
		while (DownloadService.downloading) {
			try {
				downloader.statuses[downloader.currentIndex] = DownloadService.status;
				// Views are touched only through the UI-thread handler; an interrupt is just
				// printed and the loop keeps going.
				downloader.handler.post(new ProgressRefresher(this, progressView));
				Thread.sleep(2 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
}
