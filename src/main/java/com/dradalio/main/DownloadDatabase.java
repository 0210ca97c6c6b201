/*
 * Wraps one SQLite file at JuZiAD/JuZiDown.db on external storage, holding a single download table
 * with one row per download. Each open() opens a fresh connection, so every caller pairs it with
 * close(). Lookups go through get, which reads one column of the first row whose name matches and
 * returns null when none does.
 */
package com.dradalio.main;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The downloads, kept in SQLite on the SD card and keyed by the APK's name without ".apk".
 */
final class DownloadDatabase {
	private final SQLiteDatabase db;

	DownloadDatabase(File file) {
		// Creates the JuZiAD folder first, as SQLite cannot create a database file inside a
		// missing directory.
		file.getParentFile().mkdirs();
		db = SQLiteDatabase.openOrCreateDatabase(file, null);
		// name has no unique constraint: a second insert for one name adds another row, get then
		// reads whichever the query returns first, and the updates and delete touch every match.
		db.execSQL("CREATE TABLE IF NOT EXISTS download (name TEXT, length INTEGER,"
				+ " fileName TEXT, url TEXT, status TEXT, info TEXT, flag TEXT)");
	}

	/** The database that DownloadService.start2 writes. */
	static DownloadDatabase open() {
		return new DownloadDatabase(new File(SdCardUtil.getPath() + "/JuZiAD/JuZiDown.db"));
	}

	/** Returns the download's file name, or null when it is not recorded. */
	String find(String name) {
		return get(name, "fileName");
	}

	String getStatus(String name) {
		return get(name, "status");
	}

	String getFlag(String name) {
		return get(name, "flag");
	}

	private String get(String name, String column) {
		Cursor cursor = db.query("download", new String[] { column }, "name = ?",
				new String[] { name }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** Each download as { name, fileName, status }. */
	List<String[]> entries() {
		List<String[]> entries = new ArrayList<String[]>();
		Cursor cursor = db.query("download", new String[] { "name", "fileName", "status" },
				null, null, null, null, null);
		while (cursor.moveToNext())
			entries.add(new String[] { cursor.getString(0), cursor.getString(1),
					cursor.getString(2) });
		cursor.close();
		return entries;
	}

	void insert(String name, long length, String fileName, String url, String status,
			String info) {
		// Values bind in column order name, length, fileName, url, status, info; flag starts as
		// '0' until InstallReceiver sets '1'.
		db.execSQL("INSERT INTO download VALUES (?, ?, ?, ?, ?, ?, '0')", new Object[] { name,
				length, fileName, url, status, info });
	}

	void setStatus(String name, String status) {
		db.execSQL("UPDATE download SET status = ? WHERE name = ?", new Object[] { status, name });
	}

	void setFlag(String name, String flag) {
		db.execSQL("UPDATE download SET flag = ? WHERE name = ?", new Object[] { flag, name });
	}

	void delete(String name) {
		db.execSQL("DELETE FROM download WHERE name = ?", new Object[] { name });
	}

	void close() {
		db.close();
	}
}
