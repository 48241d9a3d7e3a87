package com.baidu.location;

/** Stand-in for the Baidu location SDK's BDLocation: one fix. */
public class BDLocation {
    double latitude, longitude;
    float radius, direction;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDerect() {
        return direction;
    }
}
