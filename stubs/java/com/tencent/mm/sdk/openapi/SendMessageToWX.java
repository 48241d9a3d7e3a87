package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's SendMessageToWX. */
public class SendMessageToWX {
    /** A request to send a message to a chat (scene 0) or to Moments (scene 1). */
    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
