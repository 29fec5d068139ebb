// Stand-in for the JPush SDK: no push server; keeps the alias, tags and stopped state, and answers alias requests with 0 on the main looper.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean sDebugMode;
    private static boolean sStopped;
    private static String sAlias;
    private static Set<String> sTags = new HashSet<String>();

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    /**
     * Starts nothing, unlike the real SDK, which starts its push service and connects to the push
     * server here.
     */
    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static synchronized void stopPush(Context context) {
        sStopped = true;
    }

    public static synchronized void resumePush(Context context) {
        sStopped = false;
    }

    public static synchronized boolean isPushStopped(Context context) {
        return sStopped;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags,
            final TagAliasCallback callback) {
        // A null alias or null tags leave the kept ones as they are.
        final String keptAlias;
        final Set<String> keptTags;
        synchronized (JPushInterface.class) {
            if (alias != null) {
                sAlias = alias;
            }
            if (tags != null) {
                sTags = new HashSet<String>(tags);
            }
            keptAlias = sAlias;
            keptTags = new HashSet<String>(sTags);
        }
        // The result code is always 0; the real SDK can report error codes, such as timeouts, from
        // its server.
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, keptAlias, keptTags);
                }
            });
        }
    }
}
