package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's answer to WeChat's "get message" request (obfuscated names kept). */
public class e {
    /** Transaction. */
    public String c;
    /** Message. */
    public WXMediaMessage d;
}
