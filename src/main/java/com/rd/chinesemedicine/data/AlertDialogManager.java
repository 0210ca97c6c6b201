/*
 * Builds the exit prompt on the given activity; confirming calls ExitApplication.exit, which
 * finishes each screen registered through addActivity, including screens other than the one
 * showing the prompt.
 */
package com.rd.chinesemedicine.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.rd.chinesemedicine.R;

public class AlertDialogManager {

	/** Asks whether to leave; sure finishes every screen, cancel keeps them open. */
	public static void showExitHit(Activity activity) {
		new AlertDialog.Builder(activity).setMessage(R.string.exitChoose)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ExitApplication.getInstance().exit();
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}
}
