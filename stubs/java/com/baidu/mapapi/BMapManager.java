package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the Baidu map SDK's engine manager: it only keeps the key and its listener. */
public class BMapManager {
    final Context context;
    String key;
    MKGeneralListener listener;

    public BMapManager(Context context) {
        this.context = context;
    }

    public boolean init(String key, MKGeneralListener listener) {
        this.key = key;
        this.listener = listener;
        return true;
    }
}
