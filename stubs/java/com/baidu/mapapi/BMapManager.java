package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the Baidu map SDK's engine manager: no engine is run, so init only answers that it started. */
public class BMapManager {

    public BMapManager(Context context) {
    }

    /**
     * Always true, with no key check, and the listener is never called; the SDK reports its key
     * check through it.
     */
    public boolean init(String key, MKGeneralListener listener) {
        return true;
    }
}
