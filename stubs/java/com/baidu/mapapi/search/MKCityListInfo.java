package com.baidu.mapapi.search;

/** Stand-in for the Baidu map SDK's MKCityListInfo: a city that holds results. */
public class MKCityListInfo {
    public String city;
}
