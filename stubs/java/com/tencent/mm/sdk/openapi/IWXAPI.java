package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's IWXAPI. */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(SendMessageToWX.Req req);

    /** Sends the answer to WeChat's "get message" request. */
    boolean a(e resp);
}
