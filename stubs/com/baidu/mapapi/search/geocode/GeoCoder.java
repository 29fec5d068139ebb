// Stand-in for Baidu's search SDK: answers on the main Looper; a point gets the city/district of the nearest SearchData place and that city's places as POIs, else (and for every address) "not found".
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchData;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /**
     * Unlike Baidu's server lookup, this ignores the address, and every call reports
     * RESULT_NOT_FOUND with no location.
     */
    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        // Baidu answers from its servers, but here the SearchData file is read on the calling
        // thread, so an unreadable file throws IllegalStateException from this call rather than
        // reaching the listener.
        List<JSONObject> places = SearchData.places();
        JSONObject nearest = null;
        for (JSONObject place : places) {
            if (nearest == null || distance(place, option.mLocation) < distance(nearest, option.mLocation)) {
                nearest = place;
            }
        }
        if (nearest != null) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.mLocation = option.mLocation;
            result.mAddressDetail.city = nearest.getString("city");
            result.mAddressDetail.district = nearest.getString("district");
            for (JSONObject place : places) {
                if (result.mAddressDetail.city == null || result.mAddressDetail.city.equals(place.getString("city"))) {
                    PoiInfo poi = new PoiInfo();
                    poi.name = place.getString("name");
                    poi.address = place.getString("address");
                    poi.city = place.getString("city");
                    poi.location = SearchData.point(place);
                    result.mPoiList.add(poi);
                }
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    private static double distance(JSONObject place, LatLng at) {
        LatLng p = SearchData.point(place);
        return Math.hypot(p.latitude - at.latitude, p.longitude - at.longitude);
    }

    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
