package com.tencent.c.a.a.a.a;

/** Stand-in for the Tencent Weibo SSO SDK's token (obfuscated names kept). */
public class d {
    /** Access token. */
    public String a;
    /** Expires in, seconds. */
    public long b;
    /** Open id. */
    public String d;
    /** Open key. */
    public String f;
}
