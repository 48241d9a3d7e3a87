package com.sina.weibo.sdk.auth;

import android.content.Context;

/** Stand-in for the Sina Weibo SDK's auth info (obfuscated name kept). */
public class b {

    public b(Context context, String appKey, String redirectUrl, String scope) {
    }
}
