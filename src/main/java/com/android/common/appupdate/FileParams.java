/*
 * Holds the URL, the save path and the names derived from them for one download, plus a total size
 * that is set once from the first value offered.
 */
package com.android.common.appupdate;

import java.util.concurrent.atomic.AtomicBoolean;

public class FileParams {
    // 文件下载URL
    public String mFileURL;

    // 文件保存路径
    public String mFileSavePath;
    // 文件保存名称
    public String mFileSaveName;
    // 下载文件名称
    public String mDownloadFileName;

    /**
     * 文件的总大小
     */
    public long mTotalSize;

    private AtomicBoolean initialize = new AtomicBoolean(false);

    public FileParams(String fileSavePath, String fileURL) {
        this.mFileSavePath = fileSavePath;
        this.mFileURL = fileURL;
        // Both names are the text after the last slash; with no slash, lastIndexOf gives -1 and
        // the whole string is kept. Example: /sdcard/app.apk gives app.apk.
        this.mFileSaveName = this.mFileSavePath.substring(mFileSavePath.lastIndexOf("/") + 1, mFileSavePath.length());
        this.mDownloadFileName = this.mFileURL.substring(mFileURL.lastIndexOf("/") + 1, mFileURL.length());
    }

    /**
     * setFileTotalSize
     * 设置文件总大小
     * @param call：回调函数
     * @param realSize：服务器下发实际文件大小
     * @param mDownloaderStateRecorder:文件大小存储
     */
    public void setFileTotalSize(DownloadCallBack call, DownloadStateRecorder mDownloaderStateRecorder, long realSize) {
        // compareAndSet lets only the first call through, even from several threads, and the flag
        // is never reset.
        if (initialize.compareAndSet(false, true)) {
            this.mTotalSize = realSize;

            if (mDownloaderStateRecorder != null) {
                mDownloaderStateRecorder.setFileTotalSize(realSize);
            }

            if (call != null) {
                call.onFileTotalSizeReturned(realSize);
            }
        }
    }
}
