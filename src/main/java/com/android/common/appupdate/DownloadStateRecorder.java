/*
 * Persists per-URL download flags and the reported total size in a private SharedPreferences file;
 * each setter writes synchronously with commit.
 */
package com.android.common.appupdate;

import android.content.Context;
import android.content.SharedPreferences;

public class DownloadStateRecorder {

	private String spName;
	private SharedPreferences mSharedPreferences;
	/**
	 * MODE_PRIVATE keeps the preference file to this app.
	 */
	private final int MODE = Context.MODE_PRIVATE;

	public DownloadStateRecorder(Context context, String spName) {
		this.spName = spName;
		this.spName = spName.replace("/", "#");// SP名字不能使用 / 这个符号
		mSharedPreferences = context.getSharedPreferences(this.spName, MODE);
	}


	/**
	 * Clears every key, so the three flags read false and the size reads -1 again.
	 */
	public void init() {
		mSharedPreferences.edit().clear().commit();
	}


	public void setDownloading(boolean isDownloading) {
		mSharedPreferences.edit().putBoolean("isDownloading", isDownloading)
				.commit();
	}

	public boolean isDownloading() {
		return mSharedPreferences.getBoolean("isDownloading", false);
	}


	public void setDownloadSuccess(boolean isDownloadSuccess) {
		mSharedPreferences.edit()
				.putBoolean("isDownloadSuccess", isDownloadSuccess).commit();
	}

	public boolean isDownloadSuccess() {
		return mSharedPreferences.getBoolean("isDownloadSuccess", false);
	}


	public void setDownloadFailure(boolean isDownloadFailure) {
		mSharedPreferences.edit()
				.putBoolean("isDownloadFailure", isDownloadFailure).commit();
	}

	public boolean isDownloadFailure() {
		return mSharedPreferences.getBoolean("isDownloadFailure", false);
	}


	public void setFileTotalSize(float fileTotalSize) {
		mSharedPreferences.edit().putFloat("fileSize", fileTotalSize).commit();
	}


	public float getFileTotalSize() {
		// -1 means no size has been stored.
		return mSharedPreferences.getFloat("fileSize", -1);
	}

}
