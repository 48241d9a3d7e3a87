package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's LocationData. */
public class LocationData {
    public double latitude;
    public double longitude;
    public float accuracy;
    public float direction;
}
