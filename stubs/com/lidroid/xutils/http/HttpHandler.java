// Replacement for xUtils's HttpHandler: runs one file download over HttpURLConnection and reports to its callback on the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {

    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    private final String url;
    private final File target;
    private final boolean autoResume;
    private final int connectTimeout;
    private final int readTimeout;
    private final RequestCallBack<T> callBack;
    private volatile State state = State.WAITING;
    private volatile boolean cancelled;

    public HttpHandler(String url, String target, boolean autoResume, int connectTimeout, int readTimeout,
            RequestCallBack<T> callBack) {
        this.url = url;
        this.target = new File(target);
        this.autoResume = autoResume;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.callBack = callBack;
    }

    /**
     * Only sets a flag: the download stops at its next read, or when the connection finishes, and
     * onCancelled is posted then, whereas xUtils's cancel aborts the request at once.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public State getState() {
        return state;
    }

    @Override
    public void run() {
        if (cancelled) {
            finishCancelled();
            return;
        }
        state = State.STARTED;
        post(new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
        HttpURLConnection conn = null;
        try {
            long start = autoResume && target.isFile() ? target.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            if (start > 0) {
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416 && start > 0) {
                // the server has nothing past the bytes already saved: the file is complete
                finishSuccess();
                return;
            }
            if (code >= 300) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                start = 0;
            }
            long length = conn.getContentLengthLong();
            final long total = length < 0 ? -1 : start + length;
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            state = State.LOADING;
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(target, start > 0);
            try {
                byte[] buf = new byte[8192];
                long current = start;
                long lastReport = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (cancelled) {
                        break;
                    }
                    out.write(buf, 0, n);
                    current += n;
                    long now = SystemClock.uptimeMillis();
                    // Progress is reported at most every 300 ms, a fixed gap; xUtils uses the rate
                    // set on the callback instead.
                    if (now - lastReport >= 300) {
                        lastReport = now;
                        postLoading(total, current);
                    }
                }
                if (!cancelled) {
                    postLoading(total, current);
                }
            } finally {
                out.close();
                in.close();
            }
            if (cancelled) {
                finishCancelled();
            } else {
                finishSuccess();
            }
        } catch (final IOException e) {
            if (cancelled) {
                finishCancelled();
                return;
            }
            state = State.FAILURE;
            post(new Runnable() {
                public void run() {
                    callBack.onFailure(new HttpException(e), e.getMessage());
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void postLoading(final long total, final long current) {
        post(new Runnable() {
            public void run() {
                if (!cancelled) {
                    // The upload flag is always false because this handler only downloads.
                    callBack.onLoading(total, current, false);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void finishSuccess() {
        state = State.SUCCESS;
        final ResponseInfo<T> info = new ResponseInfo<T>((T) target);
        post(new Runnable() {
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private void finishCancelled() {
        state = State.CANCELLED;
        post(new Runnable() {
            public void run() {
                callBack.onCancelled();
            }
        });
    }

    private void post(Runnable r) {
        if (callBack != null) {
            main.post(r);
        }
    }
}
