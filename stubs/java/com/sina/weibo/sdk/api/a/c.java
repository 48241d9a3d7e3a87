package com.sina.weibo.sdk.api.a;

/** Stand-in for the Sina Weibo SDK's share API (obfuscated name kept). */
public class c {
    /** Whether a Weibo client that can do SSO is installed: never, on this device. */
    public boolean a() {
        return false;
    }
}
