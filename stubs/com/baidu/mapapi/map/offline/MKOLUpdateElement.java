// Stand-in for Baidu's map SDK: the download state of one offline city map.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public String cityName;
    public int ratio;
    public boolean update;
}
