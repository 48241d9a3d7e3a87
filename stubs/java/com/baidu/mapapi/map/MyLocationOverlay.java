package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's MyLocationOverlay: holds the shown position. */
public class MyLocationOverlay extends Overlay {
    final MapView mapView;
    LocationData data;
    boolean compass;

    public MyLocationOverlay(MapView mapView) {
        this.mapView = mapView;
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    public void enableCompass() {
        compass = true;
    }
}
