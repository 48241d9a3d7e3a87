package com.tencent.tauth;

import android.content.Context;

/** Stand-in for the Tencent QQ SDK's entry object (sign-in is not rebuilt). */
public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }
}
