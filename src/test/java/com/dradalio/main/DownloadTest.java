/*
 * Drives the download manager end to end under Robolectric against a local JDK HttpServer that
 * serves an 8192-byte body, optionally pausing halfway on the hold latch. Each test calls start2
 * on a fresh DownloadService and polls the static DownloadService.downloading and status through
 * await. It then checks the file, the SQLite row under key "demo", the notification and the
 * DownLing list. stopServer releases the latch and waits for the worker, so no download outlives
 * its test.
 */
package com.dradalio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.chinesemedicine.ChineseMedicineActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The download manager as the ad network's offer wall drives it: through start2. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * 8192 bytes is 8 kb, so a body served halfway shows as "4kb/8kb".
	 */
	static final int LENGTH = 8192;
	HttpServer server;
	/**
	 * A zero count lets the handler send the whole body at once. A test that needs a paused
	 * download sets a count of 1 before calling start2, because the handler reads the field on
	 * each request.
	 */
	CountDownLatch hold = new CountDownLatch(0);
	Activity offerWall;

	@Before
	public void serveApk() throws Exception {
		// Port 0 takes a free port, which start2 reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			if (exchange.getRequestURI().getPath().equals("/missing.apk")) {
				// Status 404 with no body makes getInputStream throw, so DownloadTask records the
				// download as paused.
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			exchange.sendResponseHeaders(200, LENGTH);
			OutputStream body = exchange.getResponseBody();
			body.write(new byte[LENGTH / 2]);
			// Flushing lets the client read the first 4096 bytes while the handler waits.
			body.flush();
			try {
				hold.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			body.write(new byte[LENGTH / 2]);
			exchange.close();
		});
		server.start();
		offerWall = Robolectric.setupActivity(ChineseMedicineActivity.class);
	}

	@After
	public void stopServer() throws Exception {
		hold.countDown();
		await(() -> !DownloadService.downloading);
		server.stop(0);
	}

	static void await(Callable<Boolean> done) throws Exception {
		// Up to 500 rounds of 20 ms, about 10 s, idling the main looper each round so posted UI
		// work runs; the final assert fails the test on timeout.
		for (int i = 0; i < 500 && !done.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	void start2(String apk) {
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + apk;
		new DownloadService().start2(offerWall, url, apk, LENGTH, "offer", false);
	}

	File downloadComplete() throws Exception {
		// Mounts Robolectric's external storage, so the download and its database land under its
		// directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		start2("demo.apk");
		await(() -> !DownloadService.downloading);
		return new File(Environment.getExternalStorageDirectory(), "JuZiDownloads/apk/demo.apk");
	}

	static String recorded(String what) {
		DownloadDatabase db = DownloadDatabase.open();
		// Rows are keyed by the APK name without ".apk", so demo.apk is "demo".
		String value = what.equals("flag") ? db.getFlag("demo") : db.getStatus("demo");
		db.close();
		return value;
	}

	Notification notification() {
		NotificationManager manager = (NotificationManager) offerWall
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getNotification(0);
	}

	/** Job 6: download, record and notify; called again for the complete file, install. */
	@Test
	public void start2DownloadsThenOpensTheInstaller() throws Exception {
		File apk = downloadComplete();
		assertEquals(LENGTH, apk.length());
		assertFalse(new File(apk.getPath() + ".temp").exists());
		assertEquals("已完成", recorded("status"));
		assertEquals("已完成", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The second call on a complete file opens the installer and registers a receiver for
		// package:demo instead of downloading again.
		start2("demo.apk");
		Intent install = shadowOf(offerWall).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(shadowOf(offerWall.getApplication()).hasReceiverForIntent(
				new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:demo"))));
	}

	/** Job 6 without an SD card: a toast, and the URL's 404 pauses the download. */
	@Test
	public void start2WithoutSdCardAsksForOne() throws Exception {
		// Storage is not set to mounted here, so start2 shows its SD-card toast, and the 404 still
		// ends the worker as paused.
		start2("missing.apk");
		assertEquals("请插入SD卡", ShadowToast.getTextOfLatestToast());
		await(() -> !DownloadService.downloading);
		assertEquals("暂停中", DownloadService.status);
	}

	/** Job 7: an installed package marks the download's flag, and the receiver stops. */
	@Test
	public void installReceiverMarksTheDownloadInstalled() throws Exception {
		downloadComplete();
		assertEquals("0", recorded("flag"));
		start2("demo.apk");
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:demo"));
		offerWall.sendBroadcast(added);
		// Idling the main looper delivers the broadcast to the registered receiver.
		ShadowLooper.idleMainLooper();
		assertEquals("1", recorded("flag"));
		assertFalse(shadowOf(offerWall.getApplication()).hasReceiverForIntent(added));
	}

	static ListView list(DownLing downLing) {
		return (ListView) ((ViewGroup) downLing.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void deleteRow(DownLing downLing, int position) {
		ListView list = list(downLing);
		list.performItemClick(list.getChildAt(position), position, position);
		// The positive button runs DeleteClickListener with the tapped position.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Job 8: the list that the notification opens follows the running download. */
	@Test
	public void downloadsListFollowsTheRunningDownload() throws Exception {
		// Holding the response at half keeps the download running while the list is opened.
		hold = new CountDownLatch(1);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		start2("demo.apk");
		await(() -> "4kb/8kb".equals(DownloadService.status));
		// DownloadTask writes the database only when it finishes, so mid-download the row still
		// holds the status recorded at the start.
		assertEquals("0kb/8kb", recorded("status"));

		Intent opened = shadowOf(notification().contentIntent).getSavedIntent();
		// The notification's saved intent opens DownLing, as tapping it would.
		DownLing downLing = Robolectric.buildActivity(DownLing.class, opened).setup().get();
		assertEquals("demo.apk", downLing.fileNames[0]);
		TextView status = (TextView) ((ViewGroup) list(downLing).getChildAt(0)).getChildAt(1);
		// The row's text follows DownloadService.status only through its ProgressUpdater, so this
		// waits for it to catch up.
		await(() -> "4kb/8kb".equals(status.getText().toString()));

		hold.countDown();
		await(() -> !DownloadService.downloading);
		assertEquals("已完成", recorded("status"));
	}

	/** Job 9: a tap on a complete download deletes its file and its entry, not another's download. */
	@Test
	public void deleteRemovesTheDownload() throws Exception {
		File apk = downloadComplete();
		hold = new CountDownLatch(1);
		start2("other.apk");
		// other.apk is held mid-download, so the list has demo complete at row 0 and other running
		// at row 1.
		await(() -> "4kb/8kb".equals(DownloadService.status));
		DownLing downLing = Robolectric.setupActivity(DownLing.class);
		assertEquals("已完成", downLing.statuses[0]);

		deleteRow(downLing, 0);
		assertFalse(apk.exists());
		// Deleting row 0 leaves only the running download and must not stop it.
		assertEquals(1, downLing.adapter.getCount());
		assertNull(recorded("status"));
		assertTrue(DownloadService.downloading);
		hold.countDown();
		await(() -> "已完成".equals(DownloadService.status));
	}
}
