package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the Baidu map SDK's OverlayItem: a marker (nothing is drawn). */
public class OverlayItem {

    public OverlayItem(GeoPoint point, String title, String snippet) {
    }

    public void setAnchor(int anchor) {
    }

    public void setMarker(Drawable marker) {
    }
}
