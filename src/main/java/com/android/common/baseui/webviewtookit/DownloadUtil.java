// The common library's file downloader: HTTP GET to a file on a worker thread, results on the main thread.
package com.android.common.baseui.webviewtookit;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtil {

    private static final int DOWNLOAD_SUCCESS = 16;
    private static final int DOWNLOAD_FAILURE = 17;

    private final String url;
    private final String savePath;
    private final AttachModel model;
    private final DownLoadProgressListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the caller's thread writes it while the worker loop and the main-thread
     * runnables read it; the one flag both cancels the transfer and silences callbacks.
     */
    private volatile boolean stopped;

    public DownloadUtil(String url, String savePath, DownLoadProgressListener listener) {
        this(url, savePath, null, listener);
    }

    // The URL is the model's download URL when it has one, else fileName.
    public DownloadUtil(String fileName, String savePath, AttachModel model, DownLoadProgressListener listener) {
        // A model with an empty or null download URL falls back to fileName, which then has to be
        // a full URL, or new URL(...) throws and the download ends with code 17.
        this.url = model != null && !TextUtils.isEmpty(model.getSetUpDownloadUrl()) ? model.getSetUpDownloadUrl() : fileName;
        this.savePath = savePath;
        this.model = model;
        this.listener = listener;
    }

    public void startDownload() {
        // Reset on each start so an instance can run again after stopDownload; each call spawns
        // its own thread.
        stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = download();
                if (!stopped) {
                    postCompleted(ok ? DOWNLOAD_SUCCESS : DOWNLOAD_FAILURE);
                }
            }
        }).start();
    }

    // Stops a running download; the partial file is deleted and no result is reported.
    public void stopDownload() {
        stopped = true;
    }

    /**
     * Returns true only for HTTP 200 with the body fully written and no stop; a stop or an
     * exception deletes the target, while a non-200 status returns before the file is opened.
     */
    private boolean download() {
        File target = new File(savePath);
        HttpURLConnection conn = null;
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength gives -1 when the length is unknown or exceeds int range; the
            // model's fileSize is then tried, and a result of 0 leaves progress unreported.
            long total = conn.getContentLength();
            if (total <= 0 && model != null) {
                total = parseSize(model.getFileSize());
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked after each read, so a stop takes effect within one buffer, though a
                    // blocked read can still wait out the 30 s read timeout.
                    if (stopped) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // Example: with total 200000 and done 8192, 819200 / 200000 gives 4
                        // percent; min caps it at 100 if the fallback size undercounts the body,
                        // and only changes are posted.
                        int percent = (int) Math.min(100, done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            postProgress(percent);
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (stopped) {
                target.delete();
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            target.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Null (trim throws, caught here), non-digits and out-of-range values all give 0; " 1024 "
     * gives 1024.
     */
    private static long parseSize(String size) {
        try {
            return Long.parseLong(size.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private void postProgress(final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!stopped && listener != null) {
                    listener.onDownloadProgress(percent);
                }
            }
        });
    }

    private void postCompleted(final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // No stopped check here: the worker already skipped posting when stopped, so a
                // result posted before a stop is still delivered.
                if (listener != null) {
                    listener.onDownloadCompleted(code);
                }
            }
        });
    }

    public interface DownLoadProgressListener {

        void onDownloadProgress(int percent);

        // code 16: the file is saved; 17: the download failed.
        void onDownloadCompleted(int code);
    }
}
