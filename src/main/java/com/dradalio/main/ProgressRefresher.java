/*
 * Each run reads the static DownloadService.status afresh, so every post of the same instance
 * shows the latest progress.
 */
package com.dradalio.main;

import android.widget.TextView;

/**
 * Shows the current download status in the list's row, on the UI thread.
 */
final class ProgressRefresher implements Runnable {
	private final TextView progressView;

	ProgressRefresher(ProgressUpdater updater, TextView progress_view) {
		progressView = progress_view;
	}

	@Override
	public final void run() {
		progressView.setText(DownloadService.status);
	}
}
