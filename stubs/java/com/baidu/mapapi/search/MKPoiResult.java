package com.baidu.mapapi.search;

import java.util.ArrayList;

/** Stand-in for the Baidu map SDK's MKPoiResult. */
public class MKPoiResult {
    ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
    ArrayList<MKCityListInfo> cities = new ArrayList<MKCityListInfo>();

    public ArrayList<MKPoiInfo> getAllPoi() {
        return pois;
    }

    public int getCityListNum() {
        return cities.size();
    }

    public MKCityListInfo getCityListInfo(int index) {
        return cities.get(index);
    }
}
