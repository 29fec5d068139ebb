package com.iss.baidumaputils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;

/**
 * 百度定位：启动带地址信息的定位客户端，把每次定位结果连同地图定位数据交给监听者
 */
public class BaiduMapLocationHelper {
    /**
     * The interval between repeated fixes: 10 × 1000 = 10,000 ms.
     */
    private static final int SCAN_SPAN = 10 * 1000;
    /**
     * One shared helper. It keeps no client state, so each caller owns the LocationClient it gets
     * back and must stop it.
     */
    private static BaiduMapLocationHelper instance;

    public interface OnLocationChangeListener {
        /**
         * Receives the raw fix together with map location data built from it.
         */
        void LocationChangeListener(BDLocation location, MyLocationData locationData);

        void ReceivePoi(BDLocation location);
    }

    private BaiduMapLocationHelper() {
    }

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized BaiduMapLocationHelper getInstance() {
        if (instance == null) {
            instance = new BaiduMapLocationHelper();
        }
        return instance;
    }

    public LocationClient startLocation(Context context, final OnLocationChangeListener listener) {
        // Uses the application context, so the client does not hold on to the calling activity.
        LocationClient client = new LocationClient(context.getApplicationContext());
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Fixes are dropped when the SDK delivers null or when no listener was given.
                if (location == null || listener == null) {
                    return;
                }
                // The map data copies accuracy (the fix radius), direction, latitude and longitude
                // from the same fix.
                MyLocationData locationData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(location.getDirection())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();
                listener.LocationChangeListener(location, locationData);
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Asks for bd09ll coordinates, the system used by the Baidu map, so fixes plot without
        // conversion.
        option.setCoorType("bd09ll");
        option.setScanSpan(SCAN_SPAN);
        // Requests address and location description with each fix, so the BDLocation passed on
        // carries them.
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setOpenGps(true);
        client.setLocOption(option);
        // Starting returns at once. Fixes then arrive through the registered listener every
        // SCAN_SPAN ms until stopLocation is called.
        client.start();
        return client;
    }

    public void reStartLocation(LocationClient client) {
        // Starts the client only when it is not already running, so a repeat call has no effect on
        // a running client.
        if (client != null && !client.isStarted()) {
            client.start();
        }
    }

    /**
     * Null is ignored, so callers may pass a client that was never started.
     */
    public void stopLocation(LocationClient client) {
        if (client != null) {
            client.stop();
        }
    }

    /**
     * 立即请求一次定位；客户端未启动时先启动
     */
    public void requestLocation(Context context, LocationClient client, final OnLocationChangeListener listener) {
        if (client == null) {
            // A one-element array lets the anonymous listener reach the client, which is known
            // only after startLocation returns.
            final LocationClient[] started = new LocationClient[1];
            // The client started here is not handed back to the caller, so it stops itself on its
            // first fix and acts as a one-shot request.
            started[0] = startLocation(context, new OnLocationChangeListener() {
                @Override
                public void LocationChangeListener(BDLocation location, MyLocationData locationData) {
                    // The null check covers a fix arriving before startLocation has returned and
                    // the slot has been filled.
                    if (started[0] != null) {
                        started[0].stop();
                    }
                    if (listener != null) {
                        listener.LocationChangeListener(location, locationData);
                    }
                }

                @Override
                public void ReceivePoi(BDLocation location) {
                    if (listener != null) {
                        listener.ReceivePoi(location);
                    }
                }
            });
        } else if (!client.isStarted()) {
            // A stopped client is restarted instead of asked for a fix. Its own listener then
            // receives the results.
            client.start();
        } else {
            // A running client is asked for an immediate fix on top of its periodic ones.
            client.requestLocation();
        }
    }
}
