package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the Baidu map SDK's OverlayItem: a marker at a point. */
public class OverlayItem {
    final GeoPoint point;
    final String title, snippet;
    int anchor;
    Drawable marker;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
    }
}
