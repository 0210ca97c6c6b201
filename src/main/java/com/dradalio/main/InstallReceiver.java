/*
 * One-shot listener for one download name: the first broadcast it receives sets that row's flag to
 * "1", without reading the intent, then it unregisters itself from DownloadService.context.
 */
package com.dradalio.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Marks a download as installed once a package is added, then stops listening.
 */
final class InstallReceiver extends BroadcastReceiver {
	private final String name;

	InstallReceiver(String name) {
		this.name = name;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		DownloadDatabase db = DownloadDatabase.open();
		db.setFlag(name, "1");
		db.close();
		DownloadService.context.unregisterReceiver(this);
	}
}
