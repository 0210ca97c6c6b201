/*
 * Streams the URL into savePath + ".temp" while DownloadService.downloading stays true, publishing
 * kb progress to DownloadService.status and the notification after every read; finish records the
 * end state and clears the flag.
 */
package com.dradalio.main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the APK to a ".temp" file, keeps the status and the notification
 * current, and renames the file once it is complete.
 */
final class DownloadTask implements Runnable {
	private final DownloadService service;
	private final String savePath;
	private final String url;

	DownloadTask(DownloadService service, String savePath, String url) {
		this.service = service;
		this.savePath = savePath;
		this.url = url;
	}

	@Override
	public final void run() {
		// Integer kb: with fileLength 8192, total is "kb/8kb" and after 4096 bytes the status
		// reads "4kb/8kb"; 1500 bytes show as "1kb".
		String total = "kb/" + service.fileLength / 1024 + "kb";
		File temp = new File(savePath + ".temp");
		try {
			DownloadService.connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = DownloadService.connection.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			byte[] buffer = new byte[service.bufferSize];
			long done = 0;
			int read;
			try {
				while (DownloadService.downloading && (read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					done += read;
					DownloadService.status = done / 1024 + total;
					service.showNotification(service.apkName, service.apkName, DownloadService.status);
				}
			} finally {
				out.close();
				in.close();
			}
			// Complete needs every byte and a successful rename; otherwise the .temp file stays
			// and the download is recorded as paused.
			if (done == service.fileLength && temp.renameTo(new File(savePath)))
				finish("已完成");
			else
				finish("暂停中");
		} catch (IOException e) {
			e.printStackTrace();
			finish("暂停中");
		}
	}

	private void finish(String status) {
		DownloadService.status = status;
		if (SdCardUtil.getPath() != "null") {
			DownloadDatabase db = DownloadDatabase.open();
			db.setStatus(DownloadService.fileName, status);
			db.close();
		}
		service.showNotification(service.apkName, service.apkName, status);
		// The flag is cleared last, so anyone waiting on it, as the tests do, already sees the
		// final status, database row and notification.
		DownloadService.downloading = false;
	}
}
