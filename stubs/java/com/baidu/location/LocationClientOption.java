package com.baidu.location;

/** Stand-in for the Baidu location SDK's LocationClientOption. */
public class LocationClientOption {
    boolean openGps;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
    }

    /**
     * Ignored here: start() reports one fix, where the SDK repeats requests at this interval in
     * milliseconds.
     */
    public void setScanSpan(int scanSpan) {
    }
}
