package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the Baidu map SDK's MapController: keeps the centre and zoom of its MapView. */
public class MapController {
    GeoPoint center;
    float zoom = 12;
    boolean clickable;

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void enableClick(boolean clickable) {
        this.clickable = clickable;
    }

    public void animateTo(GeoPoint point) {
        center = point;
    }
}
