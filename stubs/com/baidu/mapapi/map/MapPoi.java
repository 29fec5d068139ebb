// Stand-in for Baidu's map SDK: a labelled place of the base map that was tapped.
package com.baidu.mapapi.map;

public final class MapPoi {
    MapPoi() {
    }
}
