package com.tencent.c.a.a.a.a;

/** Stand-in for the Tencent Weibo SSO SDK's auth callback (obfuscated name kept). */
public interface c {
    void onAuthPassed(String name, d token);

    void onAuthFail(int result, String err);

    void onWeiBoNotInstalled();

    void onWeiboVersionMisMatch();
}
