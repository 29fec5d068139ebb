// Stand-in for Baidu's search SDK: the places GeoCoder answers from, read from the JSON file named by system property baidu.search.data ({"places":[{name,address,city,district,latitude,longitude}]}); none if unset.
package com.baidu.mapapi.search.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class SearchData {
    private SearchData() {
    }

    public static List<JSONObject> places() {
        String path = System.getProperty("baidu.search.data");
        if (path == null) {
            return new ArrayList<JSONObject>();
        }
        try {
            return JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8))
                    .getJSONArray("places").toJavaList(JSONObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("baidu.search.data: " + path, e);
        }
    }

    public static LatLng point(JSONObject place) {
        return new LatLng(place.getDoubleValue("latitude"), place.getDoubleValue("longitude"));
    }
}
