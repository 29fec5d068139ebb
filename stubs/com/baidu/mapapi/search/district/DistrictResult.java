// Stand-in for Baidu's search SDK: the outline of a district, as polylines.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DistrictResult extends SearchResult {
    List<List<LatLng>> mPolylines;

    public List<List<LatLng>> getPolylines() {
        return mPolylines;
    }
}
