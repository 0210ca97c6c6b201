package com.dradalio.main;

/**
 * Settings of the download manager.
 */
final class AdConfig {
	/** The folder under JuZiDownloads that holds the downloaded APKs. */
	static String downloadFolder = "apk";
}
