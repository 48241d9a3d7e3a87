package com.tencent.c.a.a.a.a;

import android.content.Context;

/**
 * Stand-in for the Tencent Weibo SSO SDK's auth entry (obfuscated name kept). Sign-in is not
 * rebuilt: no Tencent Weibo client is on this device, so starting the client auth reports
 * onWeiBoNotInstalled, and the app then runs its own web login.
 */
public class a_2 {
    private static c listener;

    public static void a(Context context, long appId, String appSecret, c callback) {
        listener = callback;
    }

    public static void a(Context context, String extra) {
        if (listener != null) {
            listener.onWeiBoNotInstalled();
        }
    }
}
