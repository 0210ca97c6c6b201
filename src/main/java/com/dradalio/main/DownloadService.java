/*
 * Fetches or reopens an APK in three steps. start2 records the file in a database under the SD
 * path. openOrDownload then checks the file on disk against the expected length and either opens
 * the package installer or hands off to startDownload, which runs a DownloadTask on a new thread.
 * start2 must come first, since it sets the static context and the length and URL the later steps
 * read. The static downloading flag, status and connection are shared with DeleteClickListener and
 * ProgressUpdater, which read or reset them from other threads.
 */
package com.dradalio.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an APK, records it in the download database and shows the
 * progress as a notification.
 */
final class DownloadService {
	protected static Context context = null;
	private DownloadDatabase dbHelper;
	/**
	 * Volatile because DeleteClickListener clears it on the UI thread while ProgressUpdater polls
	 * it on its own thread.
	 */
	protected static volatile boolean downloading = false;
	/**
	 * isUpdate decides which of these two slots receives the new receiver.
	 */
	protected static InstallReceiver installReceiver = null;
	protected static InstallReceiver secondaryReceiver = null;
	DownloadDatabase helper;
	private String rootPath;
	/**
	 * Expected size in bytes; isFileComplete compares against it and start2 derives the progress
	 * text from it.
	 */
	long fileLength;
	String savePath;
	int retryCount;
	String apkName;
	public static String status;
	public static String fileName;
	private String downloadUrl;
	long startTime;
	private NotificationManager notificationManager;
	private Notification notification;
	private Intent intent;
	private PendingIntent contentIntent;
	boolean isUpdate = false;
	int bufferSize = 1024 * 4;
	URL url = null;
	Handler handler = new Handler();
	/**
	 * Static so DeleteClickListener can disconnect a running transfer.
	 */
	protected static HttpURLConnection connection = null;

	/**
	 * Registers a receiver for installed packages.
	 */
	private static void registerInstallReceiver(InstallReceiver rec) {
		try {
			IntentFilter intentFilter = new IntentFilter();
			// Package broadcasts carry a package: data URI, so the filter must name that scheme to
			// match them.
			intentFilter.addDataScheme("package");
			intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
			context.registerReceiver(rec, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the installer if the file is already complete, otherwise
	 * downloads it.
	 */
	private void openOrDownload(String fileNameTemp) {

		// Built before any notification, since showNotification wraps this intent; NEW_TASK is
		// needed because context need not be an Activity.
		intent = new Intent();
		intent.setClass(context, DownLing.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		rootPath = Environment.getExternalStorageDirectory() + "/";

		if (SdCardUtil.getPath() == "null") {
			String folder = "/JuZiDownloads/" + AdConfig.downloadFolder
					+ "/";
			ensureDirectory(folder);
			savePath = folder + fileNameTemp;
			try {
				// isFileComplete deletes a wrong-length file first, so a partial file is removed
				// before the download starts over.
				if (isFileComplete(folder + fileNameTemp)) {
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(new File(folder
								+ fileNameTemp)),
								"application/vnd.android.package-archive");
						context.startActivity(intent);
						if (isUpdate) {
							secondaryReceiver = new InstallReceiver(fileName);
							registerInstallReceiver(secondaryReceiver);
						} else {
							installReceiver = new InstallReceiver(fileName);
							registerInstallReceiver(installReceiver);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Cleared whether or not the installer starts, since no transfer is
						// running on this path.
						downloading = false;
					}
					return;
				} else
					startDownload(folder + fileNameTemp, downloadUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {

			// Same steps as the branch above, except every path is prefixed with rootPath.
			String folder = "/JuZiDownloads/" + AdConfig.downloadFolder
					+ "/";
			ensureDirectory(folder);
			savePath = rootPath + folder + fileNameTemp;
			try {
				if (isFileComplete(rootPath + folder + fileNameTemp)) {
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(new File(rootPath
								+ folder + fileNameTemp)),
								"application/vnd.android.package-archive");
						context.startActivity(intent);
						if (isUpdate) {
							secondaryReceiver = new InstallReceiver(fileName);
							registerInstallReceiver(secondaryReceiver);
						} else {
							installReceiver = new InstallReceiver(fileName);
							registerInstallReceiver(installReceiver);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						downloading = false;
					}
					return;
				} else
					startDownload(rootPath + folder + fileNameTemp, downloadUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows the download notification.
	 */
	final void showNotification(String ticker, String title, String content) {
		if (content == null)
			content = "";
		if (notificationManager == null)
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		if (contentIntent == null)
			contentIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
		if (notification == null)
			notification = new Notification();
		if (content.equals("已完成") || content.contains("暂停中"))
			notification.icon = android.R.drawable.stat_sys_download_done;
		else
			notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = ticker;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, title, content,
				contentIntent);
		// The fixed id 0 makes each call replace the single download notification.
		notificationManager.notify(0, notification);
	}

	private File ensureDirectory(String folder) {
		File baseDirectory = new File(rootPath + folder);
		if (!baseDirectory.exists()) {
			baseDirectory.mkdirs();
		}
		return baseDirectory;
	}

	/**
	 * Deletes the file if its length differs from the expected length.
	 */
	private boolean isFileComplete(String filePath) {
		File file = new File(filePath);
		// A missing file reports length 0, so it passes only when fileLength is also 0, and then
		// exists() returns false. Example: expected 2048000, found 1024000, so the file is deleted
		// and false returned.
		if (file.length() != fileLength) {
			file.delete();
			return false;
		} else {
			return file.exists();
		}
	}

	/**
	 * Records the download in the database, then opens or downloads the APK.
	 */
	public final void start2(Context ctx, String url, String filename,
			long length, String info, boolean is_update) {
		isUpdate = is_update;
		context = ctx;
		fileLength = length;
		downloadUrl = url;
		apkName = filename;

		// Strips the extension for the database key, e.g. "game.apk" gives "game".
		fileName = filename.split("\\.apk")[0];

		// Without the SD path the database step is skipped, but openOrDownload still runs below.
		if (SdCardUtil.getPath() == "null") {
			Toast.makeText(context.getApplicationContext(), "请插入SD卡", 1000)
					.show();
		} else {
			File dbFile = new File(SdCardUtil.getPath()
					+ "/JuZiAD/JuZiDown.db");
			dbHelper = new DownloadDatabase(dbFile);
			String data = dbHelper.find(fileName);
			if (data != null) {
				status = dbHelper.getStatus(fileName);
				if (status != null) {
					// A finished record with flag "0" is rewritten with the current length, URL
					// and info; other finished records stay as they are.
					if (status.equals("已完成")
							&& "0".equals(dbHelper.getFlag(fileName))) {
						dbHelper.delete(fileName);
						dbHelper.insert(fileName, fileLength, filename, url, "已完成",
								info);
					} else if (status.equals("已完成")) {
						// completed and already recorded: nothing to update
					} else {
						// Unfinished records are reinserted with their saved status, then the
						// method returns early so the insert below is skipped.
						dbHelper.delete(fileName);
						dbHelper.insert(fileName, fileLength, filename, url, status,
								info);
					}
					dbHelper.close();
					openOrDownload(filename);
					return;
				} else {
					// A record without a status gets fresh progress text, e.g. fileLength 2048000
					// gives "0kb/2000kb" by integer division by 1024.
					dbHelper.insert(fileName, fileLength, filename, url, "0kb/"
							+ fileLength / 1024 + "kb", info);
					dbHelper.close();
				}
			} else {
				dbHelper.insert(fileName, fileLength, filename, url, "0kb/"
						+ fileLength / 1024 + "kb", info);
				dbHelper.close();
			}
		}
		openOrDownload(filename);
	}

	/**
	 * Starts the download on a background thread.
	 */
	protected final void startDownload(String savePath, String url) {
		showNotification("读取数据", "正在获取下载数据", "");
		// Set before the thread starts so ProgressUpdater and DeleteClickListener see a running
		// download at once.
		downloading = true;

		new Thread(new DownloadTask(this, savePath, url)).start();
	}

}
