package com.sina.weibo.sdk.api.a;

import android.content.Context;

/** Stand-in for the Sina Weibo SDK's share API factory (obfuscated name kept). */
public class e {
    public static c a(Context context, String appKey) {
        return new c();
    }
}
