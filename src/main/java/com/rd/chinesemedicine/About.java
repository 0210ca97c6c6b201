/*
 * Static about screen that registers with ExitApplication, so confirming the exit dialog elsewhere
 * finishes it too.
 */
package com.rd.chinesemedicine;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.rd.chinesemedicine.data.ExitApplication;

public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView; Android rejects window features requested afterwards.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		ExitApplication.getInstance().addActivity(this);
	}
}
