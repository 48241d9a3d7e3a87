package com.tencent.tauth;

import android.content.Context;

/** Stand-in for the Tencent QQ SDK's entry object (sign-in is not rebuilt; it only keeps its app id). */
public class Tencent {
    final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }
}
