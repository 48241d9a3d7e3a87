package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory. No WeChat app is on this device: the API logs each
 * send and answers false, as the SDK does when WeChat is absent.
 */
public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                Log.i("WXAPI", "no WeChat: not sent " + req.transaction + " scene " + req.scene);
                return false;
            }

            @Override
            public boolean a(e resp) {
                Log.i("WXAPI", "no WeChat: not answered " + resp.c);
                return false;
            }
        };
    }
}
