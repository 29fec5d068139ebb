/*
 * Each call fetches VolleyTool.getInstance(context) and forwards the other arguments unchanged, so
 * results, threading and errors are those of the VolleyTool method with the same name. The
 * listener interfaces add nothing to VolleyTool's own; because they extend them, an instance can
 * be passed straight through.
 */
package com.android.volley.manager;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

// Static form of VolleyTool, context first; shares its request queue.
public class VolleyRequestManager {

    public interface ResponseListener extends VolleyTool.ResponseListener {
    }

    public interface ResponseListenerString extends VolleyTool.ResponseListenerString {
    }

    public interface ErrorListener extends VolleyTool.ErrorListener {
    }

    public interface UploadProgressListener extends VolleyTool.UploadProgressListener {
    }

    public static void volleyGetRequest(Context context, String url, ResponseListener listener,
                                        ErrorListener errorListener) {
        // getInstance uses the context only on the first call in the process; later calls reuse
        // the queue built then.
        VolleyTool.getInstance(context).volleyGetRequest(url, listener, errorListener);
    }

    public static void volleyPostRequest(Context context, String url, Map<String, ?> params,
                                         ResponseListener listener, ErrorListener errorListener) {
        VolleyTool.getInstance(context).volleyPostRequest(url, params, listener, errorListener);
    }

    public static void volleyPostFiles(Context context, String url, ErrorListener errorListener,
                                       ResponseListenerString listener, UploadProgressListener progressListener,
                                       String fileField, File[] files, HashMap<String, String> params) {
        // The HashMap goes on as a plain Map; the answer arrives as text.
        VolleyTool.getInstance(context).volleyPostFiles(url, errorListener, listener, progressListener, fileField,
                files, params);
    }
}
