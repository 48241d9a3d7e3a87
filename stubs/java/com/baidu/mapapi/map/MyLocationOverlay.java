package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's MyLocationOverlay: nothing is drawn. */
public class MyLocationOverlay extends Overlay {

    public MyLocationOverlay(MapView mapView) {
    }

    public void setData(LocationData data) {
    }

    public void enableCompass() {
    }
}
