/*
 * Returns a string in both cases, so callers such as DownLing.reload compare with "null" instead
 * of checking for a null reference.
 */
package com.dradalio.main;

import android.os.Environment;

/**
 * Tells where the SD card is.
 */
final class SdCardUtil {

	/**
	 * Returns the external storage path when it is mounted, else the literal "null".
	 */
	static String getPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return Environment.getExternalStorageDirectory().getPath();
		return "null";
	}
}
