/*
 * Requests go onto a single lazily built RequestQueue and results go back to caller listeners.
 * JSON GETs and form POSTs use JsonResponseRequest, which parses the body as a JSON object. Text
 * GETs and file uploads use TextRequest, which returns the decoded body. Both decode through
 * bodyText. Volley runs parseNetworkResponse on its worker threads and deliverResponse on the main
 * thread, so the listeners run there.
 */
package com.android.volley.manager;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

// Volley wrapper: one request queue per process; JSON or text answers; form and multipart POST.
// Errors reach the caller as Volley's own VolleyError.
public class VolleyTool {
    /**
     * Set once, under the class lock in getInstance, and never replaced.
     */
    private static VolleyTool instance;
    private final RequestQueue mQueue;

    public interface ResponseListener extends Response.Listener<JSONObject> {
    }

    public interface ResponseListenerString extends Response.Listener<String> {
    }

    public interface ErrorListener extends Response.ErrorListener {
    }

    public interface UploadProgressListener {
        void onProgressed(int progress);
    }

    private VolleyTool(Context context) {
        // The application context is used, so the queue, which lives as long as the instance,
        // holds no Activity.
        mQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized so two threads arriving first at the same time still build only one queue; the
     * context passed on later calls is ignored.
     */
    public static synchronized VolleyTool getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyTool(context);
        }
        return instance;
    }

    public void volleyGetRequest(String url, ResponseListener listener, ErrorListener errorListener) {
        mQueue.add(new JsonResponseRequest(Request.Method.GET, url, null, listener, errorListener));
    }

    /**
     * Same as the untagged JSON GET, but the tag is set on the request before it is queued.
     */
    public void volleyGetRequest(String url, String tag, ResponseListener listener, ErrorListener errorListener) {
        Request<JSONObject> request = new JsonResponseRequest(Request.Method.GET, url, null, listener, errorListener);
        request.setTag(tag);
        mQueue.add(request);
    }

    public void volleyGetRequest(String url, ResponseListenerString listener, ErrorListener errorListener) {
        // No params and no files, so TextRequest keeps Volley's default body handling and the
        // response stays cacheable.
        mQueue.add(new TextRequest(Request.Method.GET, url, null, null, null, listener, errorListener));
    }

    /**
     * Turns every value into a form string before queueing. For example, {page=2, q=null} becomes
     * {page="2", q=""}, and a null map sends an empty form. HashMap keeps no key order, so the
     * field order in the body is not fixed.
     */
    public void volleyPostRequest(String url, Map<String, ?> params, ResponseListener listener, ErrorListener errorListener) {
        Map<String, String> form = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                form.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        mQueue.add(new JsonResponseRequest(Request.Method.POST, url, form, listener, errorListener));
    }

    public void volleyPostRequest(String url, JSONObject body, ResponseListener listener, ErrorListener errorListener) {
        // JSON body variant: Volley's JsonObjectRequest sends the object's text as the body and
        // parses the answer as a JSON object.
        mQueue.add(new JsonObjectRequest(Request.Method.POST, url, body, listener, errorListener));
    }

    public void volleyPostFiles(String url, ErrorListener errorListener, ResponseListenerString listener,
                                UploadProgressListener progressListener, String fileField, File[] files,
                                Map<String, String> params) {
        // A non-null files array makes TextRequest build a multipart body and turn caching off; a
        // null array falls back to a plain form POST of params.
        mQueue.add(new TextRequest(Request.Method.POST, url, params, fileField, files, listener, errorListener,
                progressListener));
    }

    public void volleyPostFile(String url, ErrorListener errorListener, ResponseListenerString listener,
                               UploadProgressListener progressListener, String fileField, File file,
                               HashMap<String, String> params) {
        // Wraps the single file in an array; a null or missing file is skipped when the body is
        // built, which leaves only the params.
        volleyPostFiles(url, errorListener, listener, progressListener, fileField, new File[]{file}, params);
    }

    private static String bodyText(NetworkResponse response) throws UnsupportedEncodingException {
        // Falls back to UTF-8 when the Content-Type header names no charset.
        return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
    }

    // JSON object answer; a form body when params are given.
    private static class JsonResponseRequest extends Request<JSONObject> {
        /**
         * Returned by getParams; null for GETs, in which case Volley sends no form body.
         */
        private final Map<String, String> params;
        private final Response.Listener<JSONObject> listener;

        JsonResponseRequest(int method, String url, Map<String, String> params,
                            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.params = params;
            this.listener = listener;
        }

        @Override
        protected Map<String, String> getParams() {
            return params;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                // A body that is not a JSON object, such as a top-level array, throws
                // JSONException and reaches the error listener as ParseError.
                return Response.success(new JSONObject(bodyText(response)), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(JSONObject response) {
            listener.onResponse(response);
        }
    }

    // Text answer; a multipart body (params, then files under fileField) when files are given.
    private static class TextRequest extends Request<String> {
        /**
         * Marks part edges in the multipart body, so it must not occur inside any param value or
         * file content.
         */
        private static final String BOUNDARY = "----VolleyToolBoundary7MA4YWxkTrZu0gW";
        private final Map<String, String> params;
        private final String fileField;
        private final File[] files;
        private final Response.Listener<String> listener;
        private final UploadProgressListener progressListener;

        TextRequest(int method, String url, Map<String, String> params, String fileField, File[] files,
                    Response.Listener<String> listener, Response.ErrorListener errorListener) {
            this(method, url, params, fileField, files, listener, errorListener, null);
        }

        TextRequest(int method, String url, Map<String, String> params, String fileField, File[] files,
                    Response.Listener<String> listener, Response.ErrorListener errorListener,
                    UploadProgressListener progressListener) {
            super(method, url, errorListener);
            this.params = params;
            this.fileField = fileField;
            this.files = files;
            this.listener = listener;
            this.progressListener = progressListener;
            // Uploads are never stored in or served from Volley's cache; text requests without
            // files follow the response cache headers.
            setShouldCache(files == null);
        }

        @Override
        public String getBodyContentType() {
            // Without files, Volley's default form type is used, so the header always matches what
            // getBody builds.
            return files == null ? super.getBodyContentType() : "multipart/form-data; boundary=" + BOUNDARY;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            if (files == null) {
                return super.getBody();
            }
            // The whole body, file bytes included, is assembled in memory before Volley writes it.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // Writes one text part per param, with null values sent empty. For
                        // example, key city with value x gives the boundary line, a
                        // Content-Disposition line with name="city", a blank line and x, each
                        // ending in CRLF.
                        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                                + "\"\r\n\r\n" + (entry.getValue() == null ? "" : entry.getValue()) + "\r\n").getBytes("UTF-8"));
                    }
                }
                for (File file : files) {
                    // Null entries and paths that are not regular files, such as directories or
                    // missing files, are skipped instead of failing the request.
                    if (file == null || !file.isFile()) {
                        continue;
                    }
                    // Every file shares the field name fileField and is labelled
                    // application/octet-stream whatever its real type.
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileField
                            + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                            .getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        // Closed in finally, so a read failure does not leave the file open.
                        in.close();
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                }
                // The closing boundary carries a trailing -- and is written even when every file
                // was skipped.
                out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            } catch (IOException e) {
                // getBody may only throw AuthFailureError, so read errors are rethrown unchecked.
                throw new IllegalStateException("cannot read upload file", e);
            }
            return out.toByteArray();
        }

        @Override
        protected Map<String, String> getParams() {
            return params;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                // Decoding text fails only when the header names a charset Java does not support.
                return Response.success(bodyText(response), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(String response) {
            // The progress listener only ever receives 100, once the response is back, just before
            // the text listener runs.
            if (progressListener != null) {
                progressListener.onProgressed(100);
            }
            listener.onResponse(response);
        }
    }
}
