/*
 * Keeps at most one DownloaderFile per download URL in a static map, so callers asking again for
 * the same URL share one downloader and its state. DownloaderFile.stopDownload removes its entry,
 * and the next request then builds a new instance.
 */
package com.android.common.appupdate;

import android.content.Context;

import java.util.LinkedHashMap;

public class DownloaderFileFactory {

    private static final int NOTIFY_ID_COEFFICIENT = 123;

    /**
     * 下载工厂
     * 用来存放下载工具对象，并提供下载工具对象的检测等
     */
    private static LinkedHashMap<String, DownloaderFile> mDownloads = 
            new LinkedHashMap<String, DownloaderFile>();

    public static DownloaderFile getDownloader(String url) {
        return mDownloads.get(url);
    }

    /**
     * getDownloader
     * 获取一个下载工具，此方法用于新建分线程下载处理方式
     * @param mContext
     * @param fileParams
     * @return
     */
    public static DownloaderFile getDownloader(Context mContext,
            FileParams fileParams) {
        // Rejects only a null FileParams or an empty URL or save path string.
        if(fileParams == null || 
                "".equals(fileParams.mFileURL) || 
                "".equals(fileParams.mFileSavePath)) {
            throw new NullPointerException("请检查传入下载参数是否正确！");
        }

        // When an entry already exists for the URL, the FileParams passed in is ignored, even if
        // its save path differs.
        DownloaderFile downloader = mDownloads.get(fileParams.mFileURL);

        if (downloader == null) {
            int downloadSize = mDownloads.size();
            ++downloadSize;
            downloader = new DownloaderFile(mContext, fileParams);
            mDownloads.put(fileParams.mFileURL, downloader);  
        }
        return downloader;
    }

    /**
     *  removeDownloader
     * 从下载工厂中删除下载工具
     * @param mFileURL
     */
    public static void removeDownloader(String mFileURL) {
        mDownloads.remove(mFileURL);
    }

}
