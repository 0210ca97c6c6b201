/*
 * Lazily created process-wide singleton; screens add themselves in onCreate, and exit finishes
 * them in the order they were added.
 */
package com.rd.chinesemedicine.data;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds the open screens, so that the exit dialog can finish them all.
 */
public class ExitApplication {
	private static ExitApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static ExitApplication getInstance() {
		if (instance == null)
			instance = new ExitApplication();
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList)
			activity.finish();
		// Clearing means a later exit finishes only screens registered after this one.
		activityList.clear();
	}
}
