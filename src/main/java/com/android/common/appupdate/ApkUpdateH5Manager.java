/*
 * Fetches H5 page package info from a server, downloads the named zip into the app cache and
 * unpacks it into the external files folder "h5Pages". requestZip drives the flow: postH5Zip saves
 * the stored H5 version in previousH5Code, sends a GET request and stores the new appVersionName
 * when status is "1", then hands the file name to a callback that starts DownloadUtil. Download
 * progress and results go to mHandler as messages; it unzips on success and writes previousH5Code
 * back to preferences when the download, folder lookup or unzip fails. The single shared instance
 * keeps the Context and target path it was built with.
 */
package com.android.common.appupdate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.common.baseui.webviewtookit.DownloadUtil;
import com.android.common.utils.NetUtil;
import com.android.common.utils.PreferencesUtils;
import com.android.common.utils.ToastUtil;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyRequestManager;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ApkUpdateH5Manager {

    private static final String TAG = ApkUpdateH5Manager.class.getSimpleName();
    public final static String H5_CODE = "h5_code";
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ApkUpdateH5Manager mApkUpdateH5Manager;
    private Context mContext;

    private final int DOWNLOAD_SUCCESS = 0x123;
    private final int DOWNLOAD_FAIL = 0x234;
    private final int DOWNLOAD_PROGRESS = 0x125;
    private String targetPath;//H5代码包下载保存路径
    public final static String H5_ZIP_FILENAME = "h5Pages";
    //H5代码版本
    public final static String DEFAULT_H5_CODE = "0.1";

    private final String NET_SUCCESS_CODE = "1";
    private final String NET_FAILED_CODE = "-1";
    private DownloadUtil downloadUtil;
    /**
     * The version stored before the latest request; it is written back so a failed update does not
     * leave the new version recorded.
     */
    private String previousH5Code = "";

    private ApkUpdateH5Manager() {

    }

    private ApkUpdateH5Manager(Context context) {
        mContext = context;
        // Every download writes to the same cache file, h5pages.zip.
        targetPath = new File(context.getCacheDir(), "h5pages.zip").getAbsolutePath();
    }

    /**
     * The context passed on later calls is ignored; the first one is kept.
     */
    public static ApkUpdateH5Manager getInstance(Context context) {
        if (null == mApkUpdateH5Manager) {
            mApkUpdateH5Manager = new ApkUpdateH5Manager(context);
        }
        return mApkUpdateH5Manager;
    }

    /**
     * h5压缩包下载
     */
    public void requestZip(final Context ctx, String url, final String hostPath) {
        // With no network it returns without a request, and preferences are left unchanged.
        if (!NetUtil.isNetworkAvailable(ctx)) {
            return;
        }

        postH5Zip(ctx, url, new ZipCallBack() {
            @Override
            public void onZipCallback(String statusCode, final String appZip) {
                // appZip is null after a network error and "" when the status is not "1", so no
                // download starts in either case. The URL is hostPath and appZip joined directly,
                // so hostPath must end with any separator it needs.
                if (!TextUtils.isEmpty(appZip)) {
                    downloadUtil = new DownloadUtil(hostPath + appZip, targetPath, new DownloadUtil.DownLoadProgressListener() {
                        @Override
                        public void onDownloadProgress(int currentProgress) {
                            sendMessage(currentProgress);
                        }

                        private void sendMessage(int currentProgress) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = DOWNLOAD_PROGRESS;
                            msg.obj = (Integer) currentProgress;
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onDownloadCompleted(int resultCode) {
                            // 17: 下载失败, 16: 下载成功
                            if (17 == resultCode) {
                                mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
                            } else if (16 == resultCode) {
                                //下载完成
                                sendMessage(100);
                                // Sent after the 100 progress message, so the handler sees full
                                // progress before it unzips.
                                Message msg = mHandler.obtainMessage();
                                msg.what = DOWNLOAD_SUCCESS;
                                mHandler.sendMessage(msg);
                            }
                        }
                    });
                    downloadUtil.startDownload();

                }
            }
        });

    }

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * creates the instance.
     */
    Handler mHandler = new Handler() {


        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case DOWNLOAD_SUCCESS://下载完成
                    File folderDir = mContext.getExternalFilesDir(H5_ZIP_FILENAME);
                    // Returns null when external storage is not available; the update is then
                    // treated as failed.
                    if (folderDir == null) {
                        PreferencesUtils.putSharePre(mContext, H5_CODE, previousH5Code);
                        break;
                    }
                    // The trailing separator is added so the unzip target is a folder path.
                    String folderPath = folderDir.getAbsolutePath() + File.separator;
                    Log.e("", "==========folderPath=========" + folderPath);
                    File srcFile = new File(targetPath);
                    try {
                        ZIP.upZipFile(srcFile, folderPath);
                    } catch (ZipException e) {
                        e.printStackTrace();
                        PreferencesUtils.putSharePre(mContext, H5_CODE, previousH5Code);
                    } catch (IOException e) {
                        e.printStackTrace();
                        PreferencesUtils.putSharePre(mContext, H5_CODE, previousH5Code);
                    }
                    break;
                case DOWNLOAD_FAIL://下载失败
                    PreferencesUtils.putSharePre(mContext, H5_CODE, previousH5Code);
                    ToastUtil.showShortToast(mContext, "附件下载失败！");
                    break;
                case DOWNLOAD_PROGRESS:
                    // Falls through to default, so progress is only printed.
                    int progress = (Integer) msg.obj;
                    System.out.println("===========" + progress);
                default:
                    break;
            }
        }
    };

    /**
     * filename is null after a network error and "" when the status is not success.
     */
    public interface ZipCallBack {
        public void onZipCallback(String statusCode, String filename);
    }


    /**
     * 请求H5代码包信息
     */
    private void postH5Zip(final Context context, String service, final ZipCallBack callback) {
        String h5Code = PreferencesUtils.getSharePreStr(context, H5_CODE);
        // A missing stored version becomes "", so a failure restores an empty string.
        if (TextUtils.isEmpty(h5Code)) {
            h5Code = "";
        }
        previousH5Code = h5Code;

        VolleyRequestManager.volleyGetRequest(context, service, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("tag", "response -> " + response.toString());
                String pageCode = NET_FAILED_CODE;
                String pageVersion = "";
                try {
                    // optString gives "" when "status" is missing, so pageCode ends as "" rather
                    // than "-1" and is still not treated as success.
                    pageCode = response.optString("status");
                    response.optString("msg");
                    if (NET_SUCCESS_CODE.equals(pageCode)) {
                        JSONObject tempJson = response.getJSONObject("result");
                        // getString throws when the key is missing. appFilename is read first, so
                        // if it is missing the version is not saved and the callback gets "". If
                        // only appVersionName is missing, the download still starts but no new
                        // version is stored.
                        pageVersion = tempJson.getString("appFilename");

                        String h5Code = tempJson.getString("appVersionName");
                        if (!TextUtils.isEmpty(h5Code)) {
                            PreferencesUtils.putSharePre(context, H5_CODE, h5Code);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // In finally, so the callback still runs when parsing fails, with whatever
                    // values were read before the exception.
                    if (callback != null) {
                        callback.onZipCallback(pageCode, pageVersion);
                    }
                }

            }
        }, new VolleyRequestManager.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onZipCallback(NET_FAILED_CODE, null);
                }
            }
        });
    }

    /**
     * Deletes a file or folder tree depth first, because File.delete cannot remove a folder that
     * still has entries.
     */
    public void deleteH5File(File h5Page) {
        if (h5Page.exists()) {
            if (h5Page.isFile()) {
                h5Page.delete();
            } else if (h5Page.isDirectory()) {
                File files[] = h5Page.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteH5File(files[i]);
                }
            }
            // Removes the folder itself once its children are gone.
            h5Page.delete();
        }
    }
}
