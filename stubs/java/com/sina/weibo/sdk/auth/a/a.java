package com.sina.weibo.sdk.auth.a;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.b;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Sina Weibo SDK's SSO handler (obfuscated name kept). Sign-in is not rebuilt: no
 * Weibo client is on this device, so an SSO request reports that at once.
 */
public class a {
    public a(Activity activity, b info) {
    }

    /** Starts SSO. */
    public void a(WeiboAuthListener listener) {
        listener.onWeiboException(new WeiboException("no Weibo client"));
    }

    /** Takes an activity result; only SSO's own results would concern it, and there are none. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
