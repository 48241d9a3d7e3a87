package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

/** Stand-in for the Sina Weibo SDK's access token (obfuscated member names kept). */
public class Oauth2AccessToken {
    private String token = "";
    private long expiresTime;

    public Oauth2AccessToken() {
    }

    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
            expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        }
    }

    /** Whether the token is set and not expired. */
    public boolean a() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    /** The token. */
    public String b() {
        return token;
    }

    /** Sets the token. */
    public void b(String token) {
        this.token = token;
    }

    /** The expiry time, ms. */
    public long c() {
        return expiresTime;
    }

    /** Sets the expiry time, ms. */
    public void a(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
