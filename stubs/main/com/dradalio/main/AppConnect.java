/*
 * Both calls only toast NOT_REACHED; showFeedback uses getInstance's last context.
 */
package com.dradalio.main;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the ad network's client, which is not rebuilt here: it lets the app run and tells
 * the user in a toast that the ad network is not reached.
 */
public class AppConnect {
	static final String NOT_REACHED = "此处无法连接广告网络";
	private static AppConnect instance;
	private Context context;

	public static AppConnect getInstance(Context context) {
		if (instance == null)
			instance = new AppConnect();
		instance.context = context;
		return instance;
	}

	public void showOffers(Context context) {
		Toast.makeText(context, NOT_REACHED, Toast.LENGTH_SHORT).show();
	}

	public void showFeedback() {
		Toast.makeText(context, NOT_REACHED, Toast.LENGTH_SHORT).show();
	}
}
