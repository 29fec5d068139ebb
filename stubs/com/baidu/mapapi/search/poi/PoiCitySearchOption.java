// Stand-in for Baidu's search SDK: paging of a POI search in a city.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    int mPageCapacity = 10;
    int mPageNum;

    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        mPageCapacity = pageCapacity;
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        mPageNum = pageNum;
        return this;
    }
}
