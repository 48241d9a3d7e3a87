package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the Baidu map SDK's MKPoiInfo: one place of a search result. */
public class MKPoiInfo {
    public String name;
    public String address;
    public String phoneNum;
    public String uid;
    public GeoPoint pt;
}
