/*
 * Reports connectivity from the active network. Every check goes through activeInfo, and only
 * NetState shows the failure toast, which checkNetwork always requests.
 */
package com.android.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.iss.common.R;

public class NetUtil {
    /**
     * Values returned by checkNetworkType; they are private, so callers compare against the plain
     * numbers.
     */
    private static final int NETWORK_NONE = 0;
    private static final int NETWORK_WIFI = 1;
    private static final int NETWORK_MOBILE = 2;

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both give null, which each caller treats as
        // disconnected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    // Like isNetworkAvailable, and tells the user when there is no connection.
    public static boolean checkNetwork(Context context) {
        return NetState(context, true);
    }

    // 0 none, 1 wifi, 2 mobile data (or any other connected type).
    public static int checkNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Only wifi is told apart; ethernet or any other connected type also gives 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static boolean NetState(Context context, boolean showToast) {
        boolean available = isNetworkAvailable(context);
        if (!available && showToast) {
            // Shows the module's network-failure string resource.
            ToastUtil.showShortToast(context, R.string.utils_common_net_failed);
        }
        return available;
    }
}
