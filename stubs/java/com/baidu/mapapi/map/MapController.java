package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the Baidu map SDK's MapController: no map is drawn, so moves and zooms change nothing. */
public class MapController {

    public void setZoom(float zoom) {
    }

    public void enableClick(boolean clickable) {
    }

    public void animateTo(GeoPoint point) {
    }
}
