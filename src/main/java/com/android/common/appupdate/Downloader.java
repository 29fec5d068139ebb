/*
 * Drives one xUtils download of a URL to a save path. Each event is mirrored into a Notifier, a
 * per-URL DownloadStateRecorder and an optional DownloadCallBack. startDownload reads the file on
 * disk and the stored flags to decide whether to wipe state, start a new request or report that
 * the file is already complete. Failures, and size mismatches after completion, go through a
 * Handler that marks failure and restarts up to MAX_RE_DOWNLOAD times. stopDownload cancels the
 * request and removes the instance from DownloaderFactory.
 */
package com.android.common.appupdate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class Downloader {

	public static final int DOWNLOAD_STATE = 0x12345;

	public static final int STATE_START = 1;

	public static final int STATE_STOP = 2;

	public static final int STATE_LOADING = 3;

	public static final int STATE_FAIL = 4;

	public static final int STATE_REDOWNLOAD = 5;

	public static final int STATE_SUCCESS = 6;

	public static final String DOWNLOAD_ACTION = "anhry.action.DOWNLOAD_FILE";

	private final boolean DEBUG = true;

	private DownloadCallBack mDownloadCallBack;

	private Context context;

	private Notifier mNotifier;

	private FileParams mFileParams;

	private boolean failToReDownload = true;

	/** 连续失败后自动重新下载的最多次数，及已重新下载的次数 */
	private static final int MAX_RE_DOWNLOAD = 3;
	private int reDownloadCount = 0;

	private DownloadStateRecorder mDownloadStateRecorder;

	private HttpHandler<File> mDownloadHandler;

	private HttpUtils mDownloadUtils;

	private final int DOWNLOAD_FAIL = -1;

	/**
	 * Bound to the Looper of the thread that creates the Downloader; because the message is
	 * queued, a retry runs after the failing callback has returned.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// The retry check compares the counter's old value: 0, 1 and 2 pass and 3 stops,
			// giving three retries in a row; only a size-checked success resets the count.
			if (msg.what == DOWNLOAD_FAIL) {
				mDownloadStateRecorder.setDownloadFailure(true);
				mNotifier.notifyFail();
				// A failure message starts another attempt while failToReDownload is true, which
				// is the default, up to MAX_RE_DOWNLOAD times in a row.
				if (failToReDownload && reDownloadCount++ < MAX_RE_DOWNLOAD) {
					log("已开启失败自动重新下载功能，重新下载...");
					startDownload();
					mNotifier.notifyRedownload();
					if (mDownloadCallBack != null) {
						mDownloadCallBack.onReDownload();
					}
				}
			}
		}
	};

	public Downloader(Context context, FileParams mFileParams, int notifyId) {
		this.context = context;
		this.mFileParams = mFileParams;
		log("创建下载器：(NotifyId->" + notifyId + ")");
		mNotifier = new Notifier(context, notifyId, this.mFileParams);
		log("创建通知消息处理对象：(" + mNotifier + ")");
		// Naming the preference file by URL lets a new Downloader for the same URL read the flags
		// left by an earlier one.
		mDownloadStateRecorder = new DownloadStateRecorder(context,
				this.mFileParams.mFileURL);// 以文件的URL来作为SP名字
		log("创建下载状态记录对象：(" + mDownloadStateRecorder + ")");
		log("下载地址： " + this.mFileParams.mFileURL);
		log("保存路径： " + this.mFileParams.mFileSavePath);
	}

	/**
	 * 设置下载的回调接口 回调的方法都将在主线程中运行
	 */
	public void setDownloadCallBack(DownloadCallBack mDownloadCallBack) {
		this.mDownloadCallBack = mDownloadCallBack;
	}

	/**
	 * 設置下載失敗後自動重新下載功能,默認失敗重新下載
	 */
	public void setFailToReDownload(boolean failToReDownload) {
		this.failToReDownload = failToReDownload;
	}

	/**
	 * 開始下載或者工作正常的恢復下載 注意： 1.本方法內部已经开启线程 2.本方法需要在主线程中调用
	 */
	public void startDownload() {
		// 文件存在，并且下載狀態為失敗時，即刪除文件
		File file = new File(mFileParams.mFileSavePath);
		// A leftover file marked as failed is deleted first; if deletion fails, a
		// NullPointerException aborts the start.
		if (file.exists() && mDownloadStateRecorder.isDownloadFailure()) {
			log("文件存在，并且标记为下载失败，现在执行删除文件的操作");
			if (!file.delete()) {
				throw new NullPointerException("删除" + mFileParams.mFileSavePath
						+ "失败,请确定文件保存路径是否正确！最后需包含文件名包括后缀");
			}
		}
		// 一、文件不存在,或者下載失敗
		if (!file.exists() || mDownloadStateRecorder.isDownloadFailure()) {
			log("文件存在(" + file.exists() + ")，或下载失败("
					+ mDownloadStateRecorder.isDownloadFailure() + ")，初始化下载状态。");
			File parentFile = file.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();// 创建父目录
				log("父路径不存在，已创建");
			}
			// Clearing here also drops the failure flag, so a restart after a failure begins from
			// a clean state.
			mDownloadStateRecorder.init();// 初始化下載狀態
		}
		// 二、判断下载状态
		log("下载状态：(完成：" + mDownloadStateRecorder.isDownloadSuccess()
				+ "、正在下载：" + mDownloadStateRecorder.isDownloading() + ")");
		// 1.防止重复下载，以及下载完成
		if (!mDownloadStateRecorder.isDownloadSuccess()
				&& !(mDownloadStateRecorder.isDownloading() && mDownloadHandler != null)) {
			// A new request is made unless success is stored, or a download is stored as running
			// while this instance still holds its handler; a running flag left by an earlier
			// process, with no handler yet, does not block.
			mDownloadUtils = new HttpUtils();
			mDownloadUtils.configRequestThreadPoolSize(10);
			// Connection and socket timeouts are 60000 ms, one minute each.
			mDownloadUtils.configTimeout(60000);
			mDownloadUtils.configSoTimeout(60000);
			// The two flags ask xUtils to resume into the existing file and not to rename it from
			// the response.
			mDownloadHandler = mDownloadUtils.download(mFileParams.mFileURL,
					mFileParams.mFileSavePath, true, false,
					new RequestCallBack<File>() {
						public void onStart() {
							log("下载开始...");
							mNotifier.notifyStart();
							if (mDownloadCallBack != null) {
								mDownloadCallBack.onStart();
							}
						}

						public void onLoading(long total, long current,
								boolean isUploading) {
							log("下载进行中..." + current + "/" + total);
							// Each progress report stores the running flag and hands total to
							// FileParams before comparing it with mTotalSize.
							mDownloadStateRecorder.setDownloading(true);
							setFileTotalSize(total);
							if (total != mFileParams.mTotalSize) {
								log("下载过程中发生异常");
								pauseDownload();
								mDownloadStateRecorder.setDownloadFailure(true);
								mNotifier.notifyFail();
								// This restart is called directly, not through the handler, so it
								// neither checks nor advances reDownloadCount.
								startDownload();
								mNotifier.notifyRedownload();
								return;
							}
							mNotifier.notifyLoading(total, current,
									isUploading);
							if (mDownloadCallBack != null) {
								mDownloadCallBack.onLoading(total, current,
										isUploading);
							}
						}

						public void onCancelled() {
							super.onCancelled();
							log("下载被停止");
							// Clearing the flag lets a later startDownload issue a new request.
							mDownloadStateRecorder.setDownloading(false);
							mNotifier.notifyStop();
						}

						public void onSuccess(
								ResponseInfo<File> fileResponseInfo) {
							log("下载完成");
							mDownloadStateRecorder.setDownloading(false);
							// A completed file whose length differs from mTotalSize counts as a
							// failure and takes the handler's retry path.
							if (!checkFileSize(fileResponseInfo)) {// 文件大小不符合
								mDownloadStateRecorder
										.setDownloadSuccess(false);
								handler.sendEmptyMessage(DOWNLOAD_FAIL);
							} else {
								mDownloadStateRecorder.setDownloadSuccess(true);
								reDownloadCount = 0;
								mNotifier.notifySuccess();
								if (mDownloadCallBack != null) {
									mDownloadCallBack
											.onSuccess(fileResponseInfo);
								}
							}
						}

						public void onFailure(HttpException error, String msg) {
							log("下载失败" + msg);
							handler.sendEmptyMessage(DOWNLOAD_FAIL);
							mDownloadStateRecorder.setDownloading(false);
							mDownloadStateRecorder.setDownloadSuccess(false);
							if (mDownloadCallBack != null) {
								mDownloadCallBack.onFailure(error, msg);
							}
						}
					});

		}
		// Also reached when no new request was made, so a call for an already finished file
		// reports downloadHasBeenCompleted at once.
		if (mDownloadStateRecorder.isDownloadSuccess()) {// 2.该文件已经下载完成
			if (mDownloadCallBack != null) {
				mDownloadCallBack.downloadHasBeenCompleted();
			}
		}
	}

	// 正在(已经)下载的文件网络路径
	public String getDownloadFileURL() {
		return mFileParams.mFileURL;
	}

	/**
	 * 获取文件存储路径
	 */
	public String getFileSavePath() {
		return mFileParams.mFileSavePath;
	}

	/**
	 * 获取文件大小
	 */
	public long getFileTotalSize() {
		return mFileParams.mTotalSize;
	}

	/**
	 * 暂停下载文件
	 */
	public void pauseDownload() {
		if (mDownloadHandler != null) {
			mDownloadHandler.cancel();
		}
	}

	/**
	 * 是否已经被取消下载
	 */
	public boolean isCancelled() {
		if (mDownloadHandler != null) {
			return mDownloadHandler.isCancelled();
		}
		return true;// 如果任务被释放也表示下载取消
	}

	/**
	 * 是否已经被取消下载
	 */
	public boolean isStopped() {
		// Gives the same answer as isCancelled.
		if (mDownloadHandler != null) {
			return mDownloadHandler.isCancelled();
		}
		return true;// 如果任务被释放也表示下载取消
	}

	/**
	 * 获取当前任务状态
	 */
	public HttpHandler.State getState() {
		return mDownloadHandler != null ? mDownloadHandler.getState() : null;
	}

	/**
	 * 停止文件下载，并将下载器从下载器池中删除
	 */
	public void stopDownload() {
		if (mDownloadHandler != null) {
			mDownloadHandler.cancel();
		}
		// After removal, the factory builds a new Downloader for this URL on the next request.
		DownloaderFactory.removeDownloader(mFileParams.mFileURL);
	}

	/**
	 * 设置文件大小，下载完成后用于检查文件大小
	 * 
	 * @param totalSize
	 *            文件大小的字节数
	 */
	public void setFileTotalSize(long totalSize) {
		mFileParams.setFileTotalSize(mDownloadCallBack, mDownloadStateRecorder,
				totalSize);
	}

	/**
	 * 检查文件大小,下载后检查
	 * 
	 * @param responseInfo
	 *            响应信息
	 */
	private boolean checkFileSize(ResponseInfo<File> responseInfo) {
		// Example: a 1048576-byte file passes only when mTotalSize is also 1048576.
		long localFileSize = responseInfo.result.length();// 本地文件的实际大小
		log("本地文件大小：" + localFileSize + "/实际文件大小：" + mFileParams.mTotalSize);
		return localFileSize == mFileParams.mTotalSize;
	}

	private void log(String msg) {
		if (DEBUG) {
			Log.d(getClass().getCanonicalName(), msg);
		}
	}

	/**
	 * 是否开启通知栏显示进度功能
	 * 
	 * @param isNotify
	 *            true 开启 false 关闭
	 */
	public void donItShowNotify(boolean isNotify) {
		mNotifier.isNotify(isNotify);
	}

	/**
	 * Uses float division: total 2000 and current 500 give 25; with total 0, a current of 0 gives
	 * 0 and any larger current gives Integer.MAX_VALUE.
	 */
	public static int calculatePercentage(long total, long current) {
		return (int) (current / (float) total * 100);
	}
}
