// Stand-in for Baidu's search SDK: the city and district whose outline is wanted.
package com.baidu.mapapi.search.district;

public class DistrictSearchOption {
    String mCityName;
    String mDistrictName;

    public DistrictSearchOption cityName(String cityName) {
        mCityName = cityName;
        return this;
    }

    public DistrictSearchOption districtName(String districtName) {
        mDistrictName = districtName;
        return this;
    }
}
