/*
 * Downloads one URL to one file path through xUtils HttpUtils, resuming into the existing file,
 * and keeps progress flags in a DownloadStateRecorder built for that URL. startDownload reads the
 * file on disk and the recorder to decide whether to delete and start over, begin a transfer, or
 * report that the file is already complete. The request callbacks update the recorder and pass
 * events to an optional DownloadCallBack. On failure they post DOWNLOAD_FAIL to the handler, which
 * marks the failure and calls startDownload again up to MAX_RE_DOWNLOAD times. The expected size
 * is the first total the server reports, stored in the shared FileParams.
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

public class DownloaderFile {

    private HttpUtils mDownloadUtils;
    /**
     * Null until startDownload begins a transfer and replaced by each new one; pauseDownload,
     * stopDownload and the state queries act only on this handler.
     */
    private HttpHandler<File> mDownloadHandler;

    /**文件参数*/
    private FileParams mFileParams;
    /**
     * These values go into the "DOWNLOAD_STATE" broadcast extra sent by Notifier; this class never
     * reads them itself.
     */
    public static final int STATE_START = 1;
    public static final int STATE_STOP = 2;
    public static final int STATE_LOADING = 3;
    public static final int STATE_FAIL = 4;
    public static final int STATE_REDOWNLOAD = 5;//重新下载
    public static final int STATE_SUCCESS = 6;

    public static final int DOWNLOAD_STATE = 0x12345;
    /**广播的action*/
    public static final String DOWNLOAD_ACTION = "anhry.action.DOWNLOAD_FILE";

    private Context context;

    private final boolean DEBUG = true;
    /**下载状态记录器*/
    private DownloadStateRecorder mDownloadStateRecorder;

    /**下载回调函数*/
    private DownloadCallBack mDownloadCallBack;

    /**当下载中断，再次尝试下载或者下载失败时，再次下载*/
    private boolean failToReDownload = true;

    /**连续失败后自动重新下载的最多次数，及已重新下载的次数*/
    private static final int MAX_RE_DOWNLOAD = 3;
    /**
     * Counts automatic restarts after failures; only a download that passes the size check in
     * onSuccess sets it back to 0.
     */
    private int reDownloadCount = 0;

    /**下载失败*/
    private final int DOWNLOAD_FAIL = -1;

    public DownloaderFile(Context context, FileParams mFileParams) {
        this.context = context;
        this.mFileParams = mFileParams;
        // Built from the URL alone; every later decision in startDownload reads this recorder's
        // flags.
        this.mDownloadStateRecorder = new DownloadStateRecorder(context, this.mFileParams.mFileURL);
        log("创建下载状态记录对象：(" + mDownloadStateRecorder + ")");
        log("下载地址： " + this.mFileParams.mFileURL);
        log("保存路径： " + this.mFileParams.mFileSavePath);
    }

    /**
     * 设置下载进度回调函数
     * 用来在项目中实现下载信息的显示
     * @param call:DownloadCallBack接口
     */
    public void setDownloadCallBack(DownloadCallBack call) {
        this.mDownloadCallBack = call;
    }

    /**
     *
     * 当下载失败时，是否开启异常自动重新下载，此方法默认为true。
     * @param isTrue
     */
    public void setFailToReDownload(boolean isTrue) {
        this.failToReDownload = isTrue;
    }

    /**
     *
     * 开始下载
     */
    public void startDownload() {
        // The order of the steps matters. A file marked failed is deleted first, so the next check
        // finds it missing and calls init on the recorder. Only then are the success and
        // downloading flags read to decide whether to start. Calling this while a transfer is
        // running starts nothing new, because isDownloading is true.
        File file = new File(mFileParams.mFileSavePath);//根据path创建文件对象
        //如果文件存在，并且标记为下载失败，删除文件
        if (file.exists() && mDownloadStateRecorder.isDownloadFailure()) {
            log("文件存在，并且标记为下载失败，现在执行删除文件的操作");
            //把原来的文件删除掉,这里先做一下检测
            boolean isDelete = file.delete();
            if (!isDelete) {
                // A failed delete is reported as a NullPointerException and nothing is started, so
                // no download begins on top of the old file.
                throw new NullPointerException("删除" + mFileParams.mFileSavePath + "失败,请确定文件保存路径是否正确！最后需包含文件名包括后缀");
            }
        }
        //文件不存在，或者下载失败，重置下载状态起始值
        if (!file.exists() || mDownloadStateRecorder.isDownloadFailure()) {
            log("文件存在(" + file.exists() + ")，或下载失败(" + mDownloadStateRecorder.isDownloadFailure() + ")，初始化下载状态。");

            // getParentFile returns null for a bare file name with no directory part, so the save
            // path must include a directory.
            File parentFile = file.getParentFile();//文件的父路径

            if (!parentFile.exists()) {//如果父路径不存在，需要创建
                parentFile.mkdirs();
                log("父路径不存在，已创建");
            }

            //初始化下载状态
            mDownloadStateRecorder.init();
        }

        //记录当前下载状态
        log("下载状态：(完成：" + mDownloadStateRecorder.isDownloadSuccess() + "、正在下载：" + mDownloadStateRecorder.isDownloading() + ")");
        //如果没有在下载，并且没有完成下载，执行下载操作
        if (!mDownloadStateRecorder.isDownloadSuccess() && !mDownloadStateRecorder.isDownloading()) {
            // A new HttpUtils is made for each transfer. With autoResume true the download
            // continues from the bytes already in the file, and with autoRename false it keeps the
            // exact save path.
            mDownloadUtils = new HttpUtils();

            //自动续传，不自动重命名
            mDownloadHandler = mDownloadUtils.download(mFileParams.mFileURL, mFileParams.mFileSavePath, true, false,
                new RequestCallBack<File>() {
                    @Override
                    public void onStart() {
                        log("下载开始...");
                        if (mDownloadCallBack != null) {
                            mDownloadCallBack.onStart();
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Each progress tick marks the recorder as downloading and offers total to
                        // FileParams, which keeps only the first value; each later total is
                        // compared with that stored size. Example: the first tick reports 5000
                        // bytes and a later one 5200. The transfer is then cancelled and marked
                        // failed, and startDownload runs again, deleting the partial file. The
                        // callback does not get that tick.
                        log("下载进行中..." + current + "/" + total);
                        //设置下载中的状态
                        mDownloadStateRecorder.setDownloading(true);
                        //设置文件总大小,此函数内部会调用回调函数
                        setFileTotalSize(total);
                        //验证实时的文件总大小
                        if (total != mFileParams.mTotalSize) {
                            log("下载过程中发生异常");
                            pauseDownload();// 终止当前下载操作
                            mDownloadStateRecorder.setDownloadFailure(true);// 标记下载失败
                            startDownload();// 重新下载
                            return;// 阻断继续执行下载操作
                        }

                        if (mDownloadCallBack != null) {
                            mDownloadCallBack.onLoading(total, current, isUploading);
                        }

                    }

                    @Override
                    public void onCancelled() {
                        // Runs after pauseDownload or stopDownload cancel the request; clearing
                        // the downloading flag lets a later startDownload begin again.
                        super.onCancelled();
                        log("下载被停止");
                        mDownloadStateRecorder.setDownloading(false);//设置未在下载的状态
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // A finished transfer counts only if the file length equals the stored
                        // total. Otherwise it takes the same DOWNLOAD_FAIL path as a network
                        // error, and the callback's onSuccess is not called.
                        log("下载完成");
                        mDownloadStateRecorder.setDownloading(false);//设置未在下载的状态

                        if (!checkFileSize(responseInfo)) {//判断文件大小
                            mDownloadStateRecorder.setDownloadSuccess(false);//文件大小不一致
                            //发送下载失败的消息
                            handler.sendEmptyMessage(DOWNLOAD_FAIL);
                            return;
                        }
                        mDownloadStateRecorder.setDownloadSuccess(true);// 设置下载成功标识
                        reDownloadCount = 0;

                        if (mDownloadCallBack != null) {
                            mDownloadCallBack.onSuccess(responseInfo);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Posts DOWNLOAD_FAIL so any retry happens in the handler, then clears the
                        // downloading and success flags and forwards the error to the callback.
                        log("下载失败" + msg);
                        //发送下载失败的消息
                        handler.sendEmptyMessage(DOWNLOAD_FAIL);
                        mDownloadStateRecorder.setDownloading(false);//设置未在下载的状态
                        mDownloadStateRecorder.setDownloadSuccess(false);// 设置下载未成功标识

                        if(mDownloadCallBack != null) {
                            mDownloadCallBack.onFailure(error, msg);
                        }
                    }
                });
        }
        //如果下载完成，执行下载完成后的操作
        if (mDownloadStateRecorder.isDownloadSuccess() && mDownloadCallBack != null) {
            mDownloadCallBack.downloadHasBeenCompleted();
        }
    }

    /**
     *
     * getDownloadFileURL
     * @return 下载路径
     */
    public String getDownloadFileURL() {
        return mFileParams.mFileURL;
    }

    /**
     * getFileSavePath
     * @return 获取下载文件的完整路径
     */
    public String getFileSavePath() {
        return mFileParams.mFileSavePath;
    }

    /**
     *
     * getFileTotalSize
     * @return 获取下载文件的总长度
     */
    public long getFileTotalSize() {
        return mFileParams.mTotalSize;
    }

    /**
     *
     * pauseDownload
     * 终止(暂停)当前下载线程
     */
    public void pauseDownload() {
        // Cancels without leaving the factory, so a later startDownload on the same object resumes
        // into the kept file; before any transfer it does nothing.
        if (mDownloadHandler != null) {
            mDownloadHandler.cancel();
        }
    }

    /**
     * 获取当前的下载是否已经被取消
     * @return
     */
    public boolean isCancelled() {
        // Before startDownload has begun a transfer there is no handler, and the download counts
        // as cancelled.
        if (mDownloadHandler != null) {
            return mDownloadHandler.isCancelled();
        }
        return true;
    }

    /**
     * 判断当前的下载是否已经被暂停
     * @return
     */
    public boolean isStopped() {
        if (mDownloadHandler != null) {
            return mDownloadHandler.isCancelled();
        }
        return true;
    }

    /**
     * 得到当前下载的状态
     * @return
     */
    public HttpHandler.State getState() {
        // Returns null before the first transfer starts; otherwise returns the xUtils handler's
        // own state.
        if (mDownloadHandler != null) {
            return mDownloadHandler.getState();
        }
        return null;
    }

    /**
     *
     * stopDownload
     * 结束当前下载线程,并且把这个下载线程从下载工厂中删除
     */
    public void stopDownload() {
        // Unlike pauseDownload, this also drops the object from DownloaderFileFactory, so the next
        // factory lookup for the URL builds a new DownloaderFile.
        if (mDownloadHandler != null) {
            mDownloadHandler.cancel();
        }
        DownloaderFileFactory.removeDownloader(mFileParams.mFileURL);
    }

    /**
     *
     * setFileTotalSize
     * 设置文件总大小
     * @param realSize：服务器下发的文件大小(单位字节)
     */
    public void setFileTotalSize(long realSize) {
        // FileParams stores the size, copies it to the recorder and notifies the callback only on
        // the first call for that FileParams; later calls change nothing.
        mFileParams.setFileTotalSize(mDownloadCallBack, mDownloadStateRecorder, realSize);
    }

    /**
     *
     * checkFileSize
     * 判断本地文件大小和服务器文件大小是否一致
     * @param responseInfo
     * @return 本地文件大小和服务器文件大小是否一致
     */
    private boolean checkFileSize(ResponseInfo<File> responseInfo) {
        // Compares the saved file's length with the first total reported during loading; if no
        // progress tick arrived, mTotalSize is still 0.
        long lenght = responseInfo.result.length();
        log("本地文件大小：" + lenght + "/实际文件大小：" + mFileParams.mTotalSize);
        return lenght == mFileParams.mTotalSize;
    }

    private void log(String string) {
        if (DEBUG) {
            Log.d(this.getClass().getCanonicalName(), string);
        }
    }

    /**
     *
     * calculatePercentage
     * 获取当前下载进度百分比
     * @return 当前下载进度百分比
     */
    public static int calculatePercentage(long total, long current) {
        // Uses float division, then truncation: total 2048 and current 512 give 25. A total of 0
        // gives NaN when current is 0, cast to 0, and infinity when current is above 0, cast to
        // Integer.MAX_VALUE.
        return (int)((float)current / (float)total * 100);
    }

    /**
     * 文件下载失败的标识
     */
    private Handler handler = new Handler() {
        // The handler is created with the no-argument Handler constructor, so the thread that
        // constructs DownloaderFile needs a Looper, and restarts run on that thread.
        @Override
        public void handleMessage(Message msg) {
            // The failure flag is set first, so startDownload deletes the partial file. The
            // post-increment tests the counter before it rises: values 0, 1 and 2 pass, so three
            // restarts follow consecutive failures and the fourth failure is left as it is. With
            // failToReDownload false, the count is not touched.
            if (msg.what == DOWNLOAD_FAIL) {
                mDownloadStateRecorder.setDownloadFailure(true);

                if(failToReDownload && reDownloadCount++ < MAX_RE_DOWNLOAD) {
                    log("已开启失败自动重新下载功能，重新下载...");
                    startDownload();// 重新下载

                    if (mDownloadCallBack != null) {
                        mDownloadCallBack.onReDownload();
                    }
                }

            }
        }
    };

}
