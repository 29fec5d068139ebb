// Stand-in for Baidu's search SDK: the address, address parts and nearby places found for a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    LatLng mLocation;
    AddressComponent mAddressDetail = new AddressComponent();
    List<PoiInfo> mPoiList = new ArrayList<PoiInfo>();

    public LatLng getLocation() {
        return mLocation;
    }

    public AddressComponent getAddressDetail() {
        return mAddressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return mPoiList;
    }

    public static class AddressComponent {
        public String city;
        public String district;
    }
}
