/*
 * Checks a remote endpoint for a newer build of the running app, downloads it behind a progress
 * dialog or through a notification, and launches the system installer once the file checks out.
 * checkUpdate stores the context, save path and display flags in the singleton's fields, clears a
 * stale file, and sends a Volley GET whose JSON reply is routed through mHandler. The handler
 * builds or reuses a FileParams/Downloader pair and picks the dialog or notification path, whose
 * callbacks install the file and forward progress to the optional OnDownloadStatusListener.
 * tempUpdateUrl is the shared in-flight marker: checkUpdate sets it, download success clears it,
 * and isDownload reads it.
 */
package com.android.common.appupdate;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.common.utils.ToastUtil;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyRequestManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.json.JSONObject;

/**
 * <p>
 * 文件描述：apk更新－－用于apk更新、下载、安装
 * <p>
 */
@SuppressLint("HandlerLeak")
public class ApkUpdateManager {

    private static final String TAG = "ApkUpdateUtil";
    /**
     * Created on the first getInstance call; all callers share its fields, so a later checkUpdate
     * replaces the context and flags that pending callbacks read.
     */
    private static ApkUpdateManager mApkUpdateManager;

    /**
     * What codes for mHandler: CHECK_UPDATE carries the JSON reply in obj, and REQUEST_NO reports
     * a failed check or an unusable reply.
     */
    private static final int CHECK_UPDATE = 291;                    // 检测更新请求
    private static final int DOWN_LOAD = 293;
    private static final int REQUEST_NO = 564;

    private Context mContext;
    private Downloader mDownloader;
    private OnDownloadStatusListener onDownloadStatusListener;
    /**
     * Set by each checkUpdate call and read later by the handler and the download callbacks;
     * isToast true means a manual check that reports every outcome.
     */
    private boolean isToast;
    private boolean isDialog;
    private boolean isCustomDialog;

    /**
     * Public so callers can point the check elsewhere before calling checkUpdate; it is also the
     * value stored in tempUpdateUrl while a check or download is running.
     */
    public String checkUpdateUrl = "http://203.0.113.10:8090/client/apk/checkApkVersion";
    /**
     * Empty means nothing is running; while it equals checkUpdateUrl, a new checkUpdate returns
     * early if the file at savePath still exists.
     */
    private String tempUpdateUrl = "";          // 更新地址
    /**
     * Full path of the APK file itself, not a directory: it is read as a package archive and a
     * jar, and deleted as a single file.
     */
    private String savePath;                    // 保存的路径
    /**
     * Kept between checks so the same Downloader is reused while the server keeps returning the
     * same file URL.
     */
    private FileParams params;

    public static ApkUpdateManager getInstance() {
        if (mApkUpdateManager == null) {
            mApkUpdateManager = new ApkUpdateManager();
        }
        return mApkUpdateManager;
    }

    private ApkUpdateManager() {

    }

    /**
     * 检测更新
     *
     * @param mContext       上下文
     * @param checkParams    检测更新参数（未使用）
     * @param savePath       文件下载保存路径
     * @param isToast        是否吐司提示，自动检测更新(false)，手动检测更新(true)
     * @param isDialog       是否使用对话框——（下载对话框）（通知栏下载）（true）（false）
     * @param isCustomDialog 是否自定义对话框；对话框——（自定义对话框）（默认对话框）（true）（false）
     */
    public void checkUpdate(Context mContext, HashMap<String, String> checkParams, String savePath, boolean isToast,
                            boolean isDialog, boolean isCustomDialog) {
        // Assigned before validation, so even a rejected call replaces the flags used by callbacks
        // from an earlier download.
        this.mContext = mContext;
        this.isToast = isToast;
        this.savePath = savePath;
        this.isDialog = isDialog;
        this.isCustomDialog = isCustomDialog;

        if (mApkUpdateManager == null) {
            throw new NullPointerException("调用该方法前，必须先调用getInstance()方法。");
        }

        // Without a save path nothing can be stored; only a manual check shows the toast, and the
        // marker is left untouched.
        if (savePath == null || "".equals(savePath)) {
            if (isToast) {
                ToastUtil.showShortToast(mContext, "无法下载安装文件，请检查SD卡是否挂载");
            }
            return;
        }

        // 删除其它版本文件
        File apkFile = new File(savePath);
        // An existing file with a higher version code than the installed app is deleted. One that
        // is not newer is deleted only if no Downloader has been created in this process;
        // otherwise it is kept for that downloader.
        if (apkFile.exists()) {
            if (apkFile.isFile()) {
                if (isInstall()) {
                    deleteApk(savePath);
                } else {
                    if (mDownloader == null) {
                        // downloader表示是否下载完成
                        Log.i(TAG, "删除后再下载");
                        deleteApk(savePath);
                    }
                }
            }
        } else {
            // No file on disk means no download is left to protect, so the marker is reset and the
            // check below is allowed to run.
            tempUpdateUrl = "";
        }

        // Blocks a repeat check: the first call sets the marker, and a second call made while the
        // partial file exists returns here.
        if (tempUpdateUrl.equals(checkUpdateUrl)) {
            Log.i(TAG, "相同的请求地址下载中不可重复请求");
            return;
        }
        tempUpdateUrl = checkUpdateUrl;
        if (checkUpdateUrl != null && !"".equals(checkUpdateUrl)) {
            // Replies go through mHandler so the dialog and toasts run on the handler's thread; a
            // null JSON reply sends nothing, so the user gets no message.
            VolleyRequestManager.volleyGetRequest(mContext, checkUpdateUrl, new VolleyRequestManager.ResponseListener() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        Log.i(TAG, "带参onSuccess " + jsonObject.toString());
                        Message msg = new Message();
                        msg.obj = jsonObject;
                        msg.what = CHECK_UPDATE;
                        mHandler.sendMessage(msg);
                    }
                }
            }, new VolleyRequestManager.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i(TAG, "带参onFailure" + checkUpdateUrl);
                    // The marker is not cleared on failure, so a retry goes ahead only if no file
                    // exists at savePath.
                    mHandler.sendEmptyMessage(REQUEST_NO);
                }
            });
        }
    }


    /**
     * 检测更新
     *
     * @param mContext       上下文
     * @param savePath       文件下载保存路径
     * @param isToast        是否吐司提示，自动检测更新(false)，手动检测更新(true)
     * @param isDialog       是否使用对话框——（下载对话框）（通知栏下载）（true）（false）
     * @param isCustomDialog 是否自定义对话框；对话框——（自定义对话框）（默认对话框）（true）（false）
     */
    public void checkUpdate(Context mContext, String savePath, boolean isToast, boolean isDialog, boolean isCustomDialog) {
        // Same flow as the overload above, without the extra parameter map.
        this.mContext = mContext;
        this.isToast = isToast;
        this.savePath = savePath;
        this.isDialog = isDialog;
        this.isCustomDialog = isCustomDialog;

        if (mApkUpdateManager == null) {
            throw new NullPointerException("调用该方法前，必须先调用getInstance()方法。");
        }

        if (savePath == null || "".equals(savePath)) {
            if (isToast) {
                ToastUtil.showShortToast(mContext, "无法下载安装文件，请检查SD卡是否挂载");
            }
            return;
        }

        // 删除其它版本文件
        File apkFile = new File(savePath);
        if (apkFile.exists()) {
            if (apkFile.isFile()) {
                if (isInstall()) {
                    deleteApk(savePath);
                } else {
                    if (mDownloader == null) {
                        Log.i(TAG, "删除后再下载");
                        deleteApk(savePath);
                    }
                }
            }
        } else {
            tempUpdateUrl = "";
        }

        if (tempUpdateUrl.equals(checkUpdateUrl)) {
            Log.i(TAG, "相同的请求地址下载中不可重复请求");
            return;
        }

        tempUpdateUrl = checkUpdateUrl;
        if (checkUpdateUrl != null && !"".equals(checkUpdateUrl)) {
            VolleyRequestManager.volleyGetRequest(mContext, checkUpdateUrl, new VolleyRequestManager.ResponseListener() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        Log.i(TAG, "带参onSuccess " + jsonObject.toString());
                        Message msg = new Message();
                        msg.obj = jsonObject;
                        msg.what = CHECK_UPDATE;
                        mHandler.sendMessage(msg);
                    }
                }
            }, new VolleyRequestManager.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i(TAG, "带参onFailure" + checkUpdateUrl);
                    mHandler.sendEmptyMessage(REQUEST_NO);
                }
            });
        }
    }


    /**
     * Rebuilt on each showDownDialog call and dismissed only by closeDownDialog after the download
     * succeeds or fails.
     */
    Dialog downDialog = null;



    /**
     * Notification path: the downloader is told to show its own notification and starts at once,
     * with no prompt. On success the marker is cleared and installApk runs before the listener is
     * told; on failure the partial file is deleted.
     */
    private void showNotifyDownload(String appName) {
        Log.i(TAG, "通知栏下载");

        if (mDownloader != null) {
            mDownloader.donItShowNotify(true);
        }

        mDownloader.startDownload();

        mDownloader.setDownloadCallBack(new DownloadCallBack() {
            @Override
            public void onStart() {
                Log.i("download", "onStart()");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (onDownloadStatusListener != null) {
                    onDownloadStatusListener.onLoading(total, current);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Clearing the marker makes isDownload report false and lets the next checkUpdate
                // issue a request.
                tempUpdateUrl = "";

                installApk();
                if (onDownloadStatusListener != null) {
                    onDownloadStatusListener.onSuccess(responseInfo);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                deleteApk(savePath);
                if (onDownloadStatusListener != null) {
                    onDownloadStatusListener.onFailure(error, msg);
                }
            }
        });

    }



    /**
     * Dialog path: shows the server's description as HTML in a dialog with a progress bar, and
     * downloading starts only when the button is pressed. progressBar is captured here for the
     * download callback.
     */
    private void showDownDialog(String promptInfo) {
        if (mDownloader != null) {
            mDownloader.donItShowNotify(false);
        }

        downDialog = new Dialog(mContext, com.android.iss.common.R.style.custom_dialog_style);
        downDialog.setContentView(com.android.iss.common.R.layout.utils_layout_download_dialog);

        TextView tv = (TextView) downDialog.findViewById(com.android.iss.common.R.id.dialog_message);
        tv.setText(Html.fromHtml(promptInfo));

        final Button dialogButton = (Button) downDialog.findViewById(com.android.iss.common.R.id.dwonload_btn);
        progressBar = (ProgressBar) downDialog.findViewById(com.android.iss.common.R.id.update_progress);
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 设置下载按钮不可点击状态
                dialogButton.setClickable(false);
                dialogButton.setFocusable(false);
                dialogButton.setText("下载中...");
                progressBar.setVisibility(View.VISIBLE);
                // 开始下载
                downloadNewVersionApk(dialogButton);

            }
        });

        // Not cancelable: back cannot close it, so it stays until closeDownDialog runs after
        // success or failure.
        downDialog.setCancelable(false);
        downDialog.show();
    }

    /**
     * Assigned in showDownDialog and driven in onLoading only when the default dialog is in use.
     */
    ProgressBar progressBar;

    /**
     * 停止下载
     */
    private void closeDownDialog() {
        // The dialog is dismissed before the downloader is stopped; it is called from both the
        // success and failure callbacks.
        downDialog.dismiss();
        mDownloader.stopDownload();
    }

    // handler来通知UI更新
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_UPDATE:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    // "1" means an update exists and a "result" object follows, and "0" means up
                    // to date; any other status is ignored with no message.
                    String status = jsonObject.optString("status");
                    if ("1".equals(status)) {
                        try {
                            JSONObject jb = jsonObject.getJSONObject("result");
                            String promptInfo = jb.optString("appDesc");
                            // appFilename, or "url" if it is empty, becomes the download URL
                            // handed to FileParams and compared with params.mFileURL.
                            String appName = jb.optString("appFilename");
                            if (TextUtils.isEmpty(appName)) {
                                appName = jb.optString("url");
                            }

                            Log.d("ApkUpdateManager-URL====", appName);

                            if ("".equals(savePath) || savePath == null) {
                                return;
                            }

                            // 存储文件路径与下载路径
                            if (params == null || mDownloader == null || !appName.equals(params.mFileURL)) {
                                params = new FileParams(savePath, appName);
                                mDownloader = DownloaderFactory.getDownloader(mContext, params);
                            }

                            if (isDialog) {
                                // An empty description, or the literal text "null", is shown as a
                                // placeholder message.
                                showDownDialog(TextUtils.isEmpty(promptInfo) || "null".equals(promptInfo) ? "暂无描述" : promptInfo);
                            } else {
                                // The notification path has no progress bar, so the custom-dialog
                                // flag is forced off.
                                isCustomDialog = false;
                                showNotifyDownload(appName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(REQUEST_NO);
                        }

                    } else if ("0".equals(status)) {
                        if (isToast) {
                            ToastUtil.showShortToast(mContext, "已是最新版本！");
                        }
                    }
                    break;
                case REQUEST_NO:
                    if (isToast) {
                        ToastUtil.showShortToast(mContext, "检测更新失败");
                    }

                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 下载新版本的apk
     */
    private void downloadNewVersionApk(final Button button) {
        // The percentage comes from Downloader.calculatePercentage and goes only to the built-in
        // progress bar; the listener gets the raw byte counts.
        mDownloader.startDownload();

        Log.i(TAG, "保存地址：" + mDownloader.getFileSavePath());

        mDownloader.setDownloadCallBack(new DownloadCallBack() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                int percentage = Downloader.calculatePercentage(total, current);

                if (!isCustomDialog) {
                    progressBar.setProgress(percentage);
                }

                if (onDownloadStatusListener != null) {
                    onDownloadStatusListener.onLoading(total, current);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                tempUpdateUrl = "";
                if (onDownloadStatusListener != null) {
                    onDownloadStatusListener.onSuccess(responseInfo);
                }
                // On success the listener is told first, then the dialog closes and the installer
                // starts, so installApk runs after the downloader has been stopped.
                progressBar.setVisibility(View.GONE);
                closeDownDialog();
                installApk();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The partial file is removed so the next check starts fresh; unlike success, the
                // marker is left set.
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

    private void installApk() {
        File file = new File(savePath);
        if (!file.exists()) {
            return;
        }

        if (isInstall() && isSignatureMatched()) {
            Log.i(TAG, "开始安装");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        } else {
            Log.i(TAG, "不符合安装，删除文件");
            deleteApk(savePath);
        }
    }

    /**
     * Compares the hex form of the downloaded APK's first certificate with the hex form of the
     * installed app's first signature; an unreadable APK yields null and fails.
     */
    private boolean isSignatureMatched() {
        String apkSignature = getApkSignaturesPath(savePath);
        return apkSignature != null && apkSignature.equals(getApkSignaturesOneself(mContext));
    }

    /**
     * Strictly greater: a file with version code 12 against an installed 11 passes, 11 against 11
     * does not, and an unparsable archive (-1) never passes.
     */
    private boolean isInstall() {
        int codePath = getVersionCodePath(mContext, savePath);
        int codeOneself = getVersionCodeOneself(mContext);

        if (codePath > codeOneself) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param context
     * @param apkPath APK文件的路径
     * @return APK文件的版本号
     */
    private int getVersionCodePath(Context context, String apkPath) {
        // A null or empty path, or a file the PackageManager cannot parse, gives -1.
        if (apkPath != null && !"".equals(apkPath)) {
            PackageManager pkgManager = context.getPackageManager();
            PackageInfo pkgInfo = pkgManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (pkgInfo != null) {
                return pkgInfo.versionCode;
            }
        }

        return -1;
    }

    /**
     * @param context
     * @return 自己的APK版本号
     */
    private int getVersionCodeOneself(Context context) {
        // Version code of the running app, or -1 if its own package cannot be found.
        PackageManager pkgManager = context.getPackageManager();
        PackageInfo info;
        int versionCode = -1;
        try {
            info = pkgManager.getPackageInfo(context.getPackageName(), 0);
            if (info != null) {
                // 版本号，整数
                versionCode = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * @param apkPath 指定要安装文件的路径
     * @return 安装文件的签名信息
     */
    private String getApkSignaturesPath(String apkPath) {
        // Opens the APK as a jar, reads the AndroidManifest.xml entry to collect its signers, and
        // returns the first certificate's DER bytes as hex. Any exception gives null.
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(apkPath);
            JarEntry manifestEntry = jarFile.getJarEntry("AndroidManifest.xml");
            Certificate[] certs = loadCertificates(jarFile, manifestEntry, new byte[8192]);

            if (certs != null && certs.length > 0) {
                return toCharsString(certs[0].getEncoded());
            }
        } catch (Exception e) {
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * @param context
     * @return 自己程序的签名信息
     */
    private String getApkSignaturesOneself(Context context) {
        // Scans every installed package for this app's own name and returns its first signature as
        // hex, or null if it is not listed.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
        for (PackageInfo info : packageInfos) {
            if (info.packageName.equals(context.getPackageName())) { // 获取自己的app
                return info.signatures[0].toCharsString();
            }
        }
        return null;
    }

    /**
     * A JarEntry reports its certificates only after its data has been read to the end, which is
     * why the stream is drained before getCertificates is called. An IOException gives null.
     */
    private Certificate[] loadCertificates(JarFile jarFile, JarEntry jarEntry, byte[] readBuffer) {
        InputStream is = null;
        try {
            is = jarFile.getInputStream(jarEntry);
            // The buffer contents are discarded; only reading the entry to the end matters.
            while (is.read(readBuffer, 0, readBuffer.length) != -1) {
            }
            is.close();
            return jarEntry != null ? jarEntry.getCertificates() : null;
        } catch (IOException e) {
            // Do nothing.
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * Writes two lowercase hex digits per byte, high nibble first: 0x3C gives "3c". For -1 the
     * shift keeps the sign, but masking with 0xf still gives 15, so the result is "ff".
     */
    private String toCharsString(byte[] sigBytes) {
        final int N = sigBytes.length * 2;
        final char[] text = new char[N];
        for (int j = 0; j < sigBytes.length; j++) {
            byte v = sigBytes[j];
            int d = (v >> 4) & 0xf;
            text[j * 2] = (char) (d >= 10 ? d + 'a' - 10 : d + '0');
            d = v & 0xf;
            text[j * 2 + 1] = (char) (d >= 10 ? d + 'a' - 10 : d + '0');
        }
        return new String(text);
    }

    /**
     * Removes the file only if it exists and is a regular file, and returns true once it has tried
     * to delete it.
     */
    private boolean deleteApk(String savePath) {
        if (!"".equals(savePath)) {
            File file = new File(savePath);
            if (file.exists() && file.isFile()) {
                file.delete();
                Log.i(TAG, "删除文件成功");
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否正在下载一个新版本
     */
    public boolean isDownload() {
        // True from the start of a check until a download succeeds or a later check finds no file;
        // a failed check also leaves it true.
        if ("".equals(tempUpdateUrl)) {
            return false;
        }

        return true;
    }


    /**
     * Receives events from both download paths: onLoading gives the raw total and current byte
     * counts, and onSuccess fires on the dialog path before the installer starts.
     */
    public interface OnDownloadStatusListener {
        void onSuccess(ResponseInfo<File> responseInfo);

        void onFailure(HttpException error, String msg);

        void onLoading(long total, long current);
    }

    /**
     * Only one listener is kept; a new one replaces the old, and null stops the callbacks.
     */
    public void setOnDownloadStatusListener(OnDownloadStatusListener onUpdateStatusListener) {
        this.onDownloadStatusListener = onUpdateStatusListener;
    }


}
