/*
 * Extends the xUtils file request callback with three optional hooks: restart, total size known
 * and completion. Each is empty, so subclasses override only the hooks they need.
 */
package com.android.common.appupdate;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public abstract class DownloadCallBack extends RequestCallBack<File> {
    /**
     * 开始重新下载
     */
    public void onReDownload() {

    }

    /**
     * 调用此方法获取文件的总字节数
     *
     * @param fileSize
     */
    public void onFileTotalSizeReturned(long fileSize) {

    }

    /**
     * 下载完毕
     */
    public void downloadHasBeenCompleted() {

    }

}
