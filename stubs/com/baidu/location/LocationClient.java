// Stand-in for Baidu's location SDK: start()/requestLocation() deliver on the main Looper the fix set by system properties baidu.location.lat/lng (optional .addr, .city, .district, .describe), or nothing if unset; no periodic scans.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    /**
     * Gives one result per start or request; the option's scan span is never read, unlike the real
     * client, which repeats results at that interval.
     */
    public void start() {
        if (!mStarted) {
            mStarted = true;
            deliverFix();
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        deliverFix();
        return 0;
    }

    private void deliverFix() {
        String lat = System.getProperty("baidu.location.lat");
        String lng = System.getProperty("baidu.location.lng");
        // Unset coordinates give no callback at all, whereas the real client reports failures
        // through a location with an error type.
        if (lat == null || lng == null) {
            return;
        }
        Address address = mOption.mIsNeedAddress
                ? new Address(System.getProperty("baidu.location.addr"), System.getProperty("baidu.location.city"),
                        System.getProperty("baidu.location.district"), null)
                : new Address(null, null, null, null);
        String describe = mOption.mIsNeedLocationDescribe ? System.getProperty("baidu.location.describe") : null;
        final BDLocation location = new BDLocation(Double.parseDouble(lat), Double.parseDouble(lng), address, describe);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                    if (mStarted) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }
}
