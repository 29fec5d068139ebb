/*
 * Runs one file download at a time through a shared instance. It remembers the requested URL in
 * tempUpdateUrl, so a repeat request for the same URL is only logged. downLoad checks the save
 * path, removes a stale file, then builds or reuses a downloader. It then either shows a
 * non-cancelable dialog whose button starts the transfer, or starts it at once. The callbacks
 * clear tempUpdateUrl on success, delete the partial file on failure, call closeDownDialog, and
 * forward events to the registered OnDownloadStatusListener.
 */
package com.android.common.appupdate;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.common.utils.ToastUtil;
import com.android.iss.common.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;

/**
 * 更新管理器
 * 
 */
@SuppressLint("HandlerLeak")
public class DownloadFileManager {
	private static final String TAG = "DownloadFileManager";

	public static interface OnDownloadStatusListener {
		/**
		 * 下载失败
		 */
		public void onFailure(HttpException error, String msg);

		/**
		 * 正在下载
		 */
		public void onLoading(long total, long current);

		/**
		 * 下载成功
		 */
		public void onSuccess(ResponseInfo<File> responseInfo);
	}

	private static final int DOWN_LOAD = 0x125;
	private static final int DOWNLOAD_FAIL = 0x123;
	private static final int REQUEST_NO = 0x234;

	private boolean isCustomDialog;
	private boolean isDialog;
	private boolean isToast;
	private OnDownloadStatusListener onDownloadStatusListener;
	private static DownloadFileManager mApkUpdateManager;
	/*
	 * 记录当前下载的地址，防止相同的地址不需要重复下载
	 */
	private String tempUpdateUrl = "";
	private Context mContext;
	private DownloaderFile mDownloader;
	private FileParams params;
	private String savePath;

	private DownloadFileManager() {
	}

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static DownloadFileManager getInstance() {
		if (mApkUpdateManager == null) {
			mApkUpdateManager = new DownloadFileManager();
		}
		return mApkUpdateManager;
	}

	/**
	 * 文件下载
	 * 
	 * @param mContext
	 * @param savePath
	 *            下载文件的保存路径
	 * @param apkUrl
	 *            下载地址
	 * @param isToast
	 *            true 弹出提示
	 * @param isDialog
	 *            true 使用自定义的对话框
	 * @param isCustomDialog
	 *            true 不更新下载框中的进度条
	 */
	public void downLoad(Context mContext, String savePath, String apkUrl,
			boolean isToast, boolean isDialog, boolean isCustomDialog,
			boolean isAutoRedown) {
		this.mContext = mContext;
		this.isToast = isToast;
		this.savePath = savePath;
		this.isDialog = isDialog;
		this.isCustomDialog = isCustomDialog;
		if (mApkUpdateManager == null) {
			throw new NullPointerException("调用该方法前，必须先调用getInstance()方法。");
		}

		// With a null or empty save path nothing is downloaded; the user only sees a toast when
		// isToast is true.
		if (savePath == null || "".equals(savePath)) {
			if (isToast) {
				ToastUtil.showShortToast(mContext, "无法下载安装文件，请检查SD卡是否挂载");
			}
		} else {
			File file = new File(savePath);
			if (file.exists()) {
				// 下载器已存在时继续下载，否则删除旧文件
				if (file.isFile() && mDownloader == null) {
					// An existing regular file with no downloader held is left from an earlier
					// run, so it is removed before fetching again; while a downloader is held the
					// file is kept.
					Log.i(TAG, "删除后再下载");
					deleteApk(savePath);
				}
			} else {
				// A missing file lifts the duplicate guard: after a failure deletes the file,
				// tempUpdateUrl still holds URL A, but the next downLoad for A resets it here and
				// passes the check below.
				tempUpdateUrl = "";
			}
			// Example: a first call for A sets tempUpdateUrl to A; a second call for A while the
			// file still exists stops at this check and only logs.
			if (!tempUpdateUrl.equals(apkUrl)) {
				tempUpdateUrl = apkUrl;
				if (!"".equals(savePath) && savePath != null) {
					// 如果原来的地址下载已经还未完成那就继续下载
					if (params == null || mDownloader == null) {
						// A new downloader is built only when params or downloader is missing;
						// otherwise the held pair is reused and started again.
						params = new FileParams(savePath, apkUrl);
						mDownloader = DownloaderFileFactory.getDownloader(
								mContext, params);
					}
					if (isDialog) {
						showDownDialog("文件下载");
					} else {
						startDownload();
					}
				}
			} else {
				Log.i(TAG, "相同的请求地址下载中不可重复请求");
			}
		}
	}

	/**
	 * 通知栏显示下载进度
	 * 
	 * @param tips
	 */
	private void showNotifyDownload(String tips) {
		Log.i(TAG, "通知栏下载");
		mDownloader.startDownload();
		mDownloader.setDownloadCallBack(new DownloadCallBack() {

			public void onSuccess(final ResponseInfo<File> responseInfo) {
				tempUpdateUrl = "";
				if (onDownloadStatusListener != null) {
					onDownloadStatusListener.onSuccess(responseInfo);
				}
			}

			public void onStart() {
				Log.i("download", "onStart()");
			}

			public void onLoading(long total, long current, boolean isUploading) {
				if (onDownloadStatusListener != null) {
					onDownloadStatusListener.onLoading(total, current);
				}
			}

			public void onFailure(HttpException error, String msg) {
				deleteApk(savePath);
				if (onDownloadStatusListener != null) {
					onDownloadStatusListener.onFailure(error, msg);
				}
			}
		});
	}

	/**
	 * 显示自定义下载框
	 */
	private void showDownDialog(String dialogTitle) {
		downDialog = new Dialog(mContext, R.style.custom_dialog_style);
		downDialog.setContentView(R.layout.utils_layout_download_dialog);

		TextView msgTxt = (TextView) downDialog
				.findViewById(R.id.dialog_message);
		msgTxt.setText(Html.fromHtml(dialogTitle));
		final Button dialogButton = (Button) downDialog
				.findViewById(R.id.dwonload_btn);
		progressBar = (ProgressBar) downDialog
				.findViewById(R.id.update_progress);

		// The button switches itself off, shows the progress bar and then starts the transfer.
		dialogButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialogButton.setClickable(false);
				dialogButton.setFocusable(false);
				dialogButton.setText("下载中...");
				progressBar.setVisibility(View.VISIBLE);
				downloadNewVersionApk(dialogButton);
			}
		});
		downDialog.setCancelable(false);
		downDialog.show();
	}

	/* 下载对话框 */
	private Dialog noticeDialog;
	/**
	 * Both are set by showDownDialog and cleared in closeDownDialog; the callbacks check
	 * progressBar for null because it may already be cleared.
	 */
	Dialog downDialog = null;
	private ProgressBar progressBar;

	/**
	 * 关闭下载框
	 */
	private void closeDownDialog() {
		// Besides dismissing, this calls stopDownload and clears downloader and params, so the
		// next downLoad builds a fresh downloader; mContext becomes the application context, so
		// the shared instance no longer holds the context passed to downLoad.
		if (downDialog != null) {
			downDialog.dismiss();
			downDialog = null;
			progressBar = null;
		}
		if (mDownloader != null) {
			mDownloader.stopDownload();
		}
		mDownloader = null;
		params = null;
		mContext = mContext.getApplicationContext();
	}

	/**
	 * Runs from the dialog button: it moves the progress bar on each progress report and closes
	 * the dialog on success or failure.
	 */
	private void downloadNewVersionApk(final Button dialogButton) {
		mDownloader.startDownload();
		Log.i(TAG, "保存地址：" + mDownloader.getFileSavePath());
		mDownloader.setDownloadCallBack(new DownloadCallBack() {

			public void onSuccess(final ResponseInfo<File> responseInfo) {
				tempUpdateUrl = "";
				if (onDownloadStatusListener != null) {
					onDownloadStatusListener.onSuccess(responseInfo);
				}
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				closeDownDialog();
			}

			public void onLoading(long total, long current, boolean isUploading) {
				// Example: total 2000 and current 500 give 25, the value set on the bar; with
				// isCustomDialog true the bar is left untouched.
				int calculatePercentage = Downloader.calculatePercentage(total,
						current);
				if (!isCustomDialog && progressBar != null) {// 是自定义对话框， 不需要更新下载进度
					progressBar.setProgress(calculatePercentage);
				}
				if (onDownloadStatusListener != null) {
					onDownloadStatusListener.onLoading(total, current);
				}
			}

			public void onFailure(HttpException error, final String msg) {
				// 下载失败需要删除本地的文件
				deleteApk(savePath);
				// Failure deletes the partial file, closes the dialog, toasts when isToast is set,
				// then notifies the listener; tempUpdateUrl is left as it was.
				closeDownDialog();
				if (isToast) {
					ToastUtil.showShortToast(mContext, "下载失败");
				}
				if (onDownloadStatusListener != null) {
					onDownloadStatusListener.onFailure(error, msg);
				}
			}
		});
	}

	/**
	 * 开始文件下载
	 */
	private void startDownload() {
		// Runs without a dialog: progress is only logged, and closeDownDialog here just stops and
		// drops the downloader since no dialog is open.
		mDownloader.startDownload();
		Log.i(TAG, "保存地址：" + mDownloader.getFileSavePath());
		mDownloader.setDownloadCallBack(new DownloadCallBack() {

			public void onSuccess(final ResponseInfo<File> responseInfo) {
				tempUpdateUrl = "";
				if (onDownloadStatusListener != null) {
					onDownloadStatusListener.onSuccess(responseInfo);
				}
				closeDownDialog();
			}

			public void onLoading(long total, long current, boolean isUploading) {
				 Log.i(TAG,
				 "下载百分比："+DownloaderFile.calculatePercentage(total,
				 current));
				if (onDownloadStatusListener != null) {
					onDownloadStatusListener.onLoading(total, current);
				}
			}

			public void onFailure(HttpException error, final String msg) {
				// 下载失败需要删除本地的文件
				deleteApk(savePath);
				closeDownDialog();
				if (isToast) {
					ToastUtil.showShortToast(mContext, "下载失败");
				}
				if (onDownloadStatusListener != null) {
					onDownloadStatusListener.onFailure(error, msg);
				}
			}

		});
	}

	public void setOnDownloadStatusListener(
			OnDownloadStatusListener onDownloadStatusListener) {
		this.onDownloadStatusListener = onDownloadStatusListener;
	}

	/**
	 * 删除下载好的文件
	 * 
	 * @param filePath
	 *            文件的绝对路径
	 * @return true 文件存在并已执行删除；false 文件不存在
	 */
	private boolean deleteApk(String filePath) {
		// Returns true only for a non-empty path naming an existing regular file; the result of
		// File.delete is not checked, so true means a delete was attempted.
		if (!"".equals(filePath)) {
			File file = new File(filePath);
			if (file.exists()) {
				if (file.isFile()) {
					file.delete();
					Log.i(TAG, "删除文件成功");
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True from an accepted request until a successful download clears tempUpdateUrl.
	 */
	public boolean isDownload() {
		if (!"".equals(tempUpdateUrl)) {
			return true;
		} else {
			return false;
		}
	}
}
