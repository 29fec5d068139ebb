/*
 * Wraps the JPush SDK in a singleton. init stores the application context that resumePush,
 * stopPush and setAliasAndTags pass to JPush, so init must run before them. Activities forward
 * onResume and onPause, and alias results come back through OnAliasCallback.
 */
package com.android.jpushlibrary;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

// JPush wrapper. Its JPushReceiver hands JPush messages on as the broadcast "<package>.custom_message"
// with extras "message" (the custom message, or the tapped notification's extras) and "act" ("open" on a tap).
public class PushManager {
    private static final String ACTION_CUSTOM_MESSAGE_SUFFIX = ".custom_message";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_ACT = "act";
    /**
     * JPush result codes: 0 is reported as success, and 6002 is treated as a timeout.
     */
    private static final int RESULT_SUCCESS = 0;
    private static final int RESULT_TIMEOUT = 6002;

    private static PushManager instance;
    /**
     * Always the application context, so the singleton holds no activity; it is null until init.
     */
    private Context mContext;

    public interface OnAliasCallback {
        void onTimeOut();

        void onSuccess();
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        JPushInterface.init(mContext);
    }

    public void onResume(Activity activity) {
        JPushInterface.onResume(activity);
    }

    public void onPause(Activity activity) {
        JPushInterface.onPause(activity);
    }

    public void resumePush() {
        JPushInterface.resumePush(mContext);
    }

    public void stopPush() {
        JPushInterface.stopPush(mContext);
    }

    public void setAliasAndTags(String alias, Set<String> tags, final OnAliasCallback callback) {
        JPushInterface.setAliasAndTags(mContext, alias, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                if (callback == null) {
                    return;
                }
                // Codes other than 0 and 6002 reach neither callback method.
                if (responseCode == RESULT_SUCCESS) {
                    callback.onSuccess();
                } else if (responseCode == RESULT_TIMEOUT) {
                    callback.onTimeOut();
                }
            }
        });
    }

    // Clears the alias and tags, so this device gets no more pushes meant for the user.
    public void clearJPushTags() {
        // Sends an empty alias and an empty tag set with no callback, so the result is not
        // reported.
        setAliasAndTags("", new HashSet<String>(), null);
    }

    public static class JPushReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message;
            String act;
            // Only these two JPush actions are forwarded; any other action returns without a
            // broadcast.
            if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
                act = "receive";
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                // For a tapped notification, the message is the notification's extras string.
                message = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
                act = "open";
            } else {
                return;
            }
            Intent custom = new Intent(context.getPackageName() + ACTION_CUSTOM_MESSAGE_SUFFIX);
            // setPackage limits delivery to receivers inside this app.
            custom.setPackage(context.getPackageName());
            custom.putExtra(KEY_MESSAGE, message);
            custom.putExtra(KEY_ACT, act);
            context.sendBroadcast(custom);
        }
    }
}
