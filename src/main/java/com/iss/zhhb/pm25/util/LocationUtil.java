/*
 * Runs Baidu location lookups and stores one usable result as a JSON string through BaseHelper.
 * The private constructor configures a LocationClient for high-accuracy bd09ll fixes with address
 * data and a 1000 ms scan interval, and registers the inner listener; startLocation begins
 * updates. The listener looks up each fix's city in the local AllCityBean table. On a match it
 * stores city, district, coordinates, address and city id; whether or not a city matched, it then
 * stops the client. convertLatLng is a separate coordinate conversion helper.
 */
package com.iss.zhhb.pm25.util;

import android.content.Context;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.iss.zhhb.pm25.bean.AllCityBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：百度定位工具类
 */
public class LocationUtil {

    private static LocationUtil instance;
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    private Context context;

    /**
     * The first caller's context is kept for the life of the instance; later calls ignore their
     * argument and return the same object.
     */
    public static LocationUtil getInstance(Context context) {
        if (null == instance) {
            instance = new LocationUtil(context);
        }
        return instance;
    }

    private LocationUtil(Context context) {
        this.context = context;
        //声明LocationClient类
        initLocation(context);

    }

    private void initLocation(Context context) {

        mLocationClient = new LocationClient(context.getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        // With a 1000 ms span the client keeps reporting, so updates continue until the listener
        // calls stopLocation.
        option.setScanSpan(1000);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        mLocationClient.setLocOption(option);
    }

    public void startLocation() {
        mLocationClient.start();
    }

    public void stopLocation() {
        mLocationClient.stop();
    }

    class MyLocationListener implements BDLocationListener {


        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            Address addr = bdLocation.getAddress();
            // The match is by exact city name taken from the address; a city missing from the
            // local table stops updates without saving anything.
            AllCityBean selCity = (AllCityBean) DbHelper.getInstance(context).searchOneCriteria(AllCityBean.class, "name", addr.city);
            if (null == selCity) {
                stopLocation();
                return;
            }
            JSONObject locationObj = new JSONObject();
            try {
                locationObj.put("city", addr.city);
                locationObj.put("district", addr.district);
                // Coordinates are stored as strings, so a longitude of 116.404 is saved as
                // "116.404".
                locationObj.put("longitude", bdLocation.getLongitude() + "");
                locationObj.put("latitude", bdLocation.getLatitude() + "");
                locationObj.put("address", addr.address);
                locationObj.put("cityCode", selCity.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (locationObj != null && !locationObj.toString().isEmpty()) {
                // Saving replaces the previously stored location, and because the client is
                // stopped here, a new fix needs another startLocation call.
                BaseHelper.getInstance().setUserLocation(context, locationObj.toString());
                stopLocation();
            }
        }

    }

    /**
     * Converts a point from the COMMON source coordinate type with Baidu's CoordinateConverter and
     * returns the converted LatLng.
     */
    public LatLng convertLatLng(LatLng latLng) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(latLng);
        LatLng lng = converter.convert();
        return lng;
    }
}
