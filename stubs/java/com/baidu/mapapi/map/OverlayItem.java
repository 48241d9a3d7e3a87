package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the Baidu map SDK's OverlayItem: a marker that keeps the picture it is given (nothing is drawn). */
public class OverlayItem {
    private Drawable marker;

    public OverlayItem(GeoPoint point, String title, String snippet) {
    }

    public void setAnchor(int anchor) {
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
    }

    public Drawable getMarker() {
        return marker;
    }
}
