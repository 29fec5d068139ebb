// Replacement for xUtils's HttpUtils: starts file downloads on a thread pool with the configured timeouts.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtils {

    private int threadPoolSize = 3;
    private ThreadPoolExecutor executor;
    private int timeout = 15000;
    private int soTimeout = 15000;

    public HttpUtils() {
    }

    public void configRequestThreadPoolSize(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }

    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void configSoTimeout(int soTimeout) {
        this.soTimeout = soTimeout;
    }

    /** autoResume continues a partial file at target; autoRename is not supported (the callers pass false). */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
            RequestCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<File>(url, target, autoResume, timeout, soTimeout, callBack);
        synchronized (this) {
            if (executor == null) {
                executor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 30, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>());
                executor.allowCoreThreadTimeOut(true);
            }
        }
        executor.execute(handler);
        return handler;
    }
}
