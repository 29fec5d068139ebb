/*
 * Keeps one Downloader per URL in a static map. It creates the Downloader on the first request,
 * with a notification id from a running count, and hands out the cached one afterwards.
 * removeDownloader drops an entry so the next request creates a new one.
 */
package com.android.common.appupdate;

import android.content.Context;

import java.util.LinkedHashMap;

/**
 * 下载器工厂，按下载地址缓存下载器，同一地址只创建一个下载器
 */
public class DownloaderFactory {

	private static LinkedHashMap<String, Downloader> mDownloads = new LinkedHashMap<String, Downloader>();

	private static final int NOTIFY_ID_COEFFICIENT = 123;

	/**
	 * Only grows, so a downloader removed and created again gets a new id.
	 */
	private static int mNotifyCount = 0;

	/**
	 * Returns null when no downloader is cached for the URL.
	 */
	public static Downloader getDownloader(String fileURL) {
		return mDownloads.get(fileURL);
	}

	public static Downloader getDownloader(Context context,
			FileParams mFileParams) {
		// An empty URL or save path is rejected with a NullPointerException before any lookup.
		if (mFileParams == null || "".equals(mFileParams.mFileURL)|| "".equals(mFileParams.mFileSavePath)) {
			throw new NullPointerException("请检查传入下载参数是否正确！");
		}
		Downloader mDownloadWork = mDownloads.get(mFileParams.mFileURL);
		if (mDownloadWork == null) {
			// The notify id comes from a running count of created downloaders: the first gives 123,
			// and the second gives 246.
			int notifyId = (++mNotifyCount) * NOTIFY_ID_COEFFICIENT;
			mDownloadWork = new Downloader(context, mFileParams,
					notifyId);
			mDownloads.put(mFileParams.mFileURL, mDownloadWork);
		}
		return mDownloadWork;
	}

	/**
	 * 从下载器池清除下载器
	 */
	public static void removeDownloader(String fileURL) {
		mDownloads.remove(fileURL);
	}

}
