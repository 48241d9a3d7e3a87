package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the Baidu map SDK's DistanceUtil: great-circle distance in metres. */
public class DistanceUtil {
    public static double getDistance(GeoPoint a, GeoPoint b) {
        return getDistance(a.getLatitudeE6() / 1e6, a.getLongitudeE6() / 1e6,
                b.getLatitudeE6() / 1e6, b.getLongitudeE6() / 1e6);
    }

    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
