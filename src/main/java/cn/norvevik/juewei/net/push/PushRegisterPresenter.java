/*
 * Registers for pushes and tracks the last push sendTime seen. register writes the login type,
 * user id and MAC address into the shared request field and executes it with id -1. onPrepare adds
 * the stored push value, and onResult saves the returned sendTime when it is newer.
 */
package cn.norvevik.juewei.net.push;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;

import android.content.Context;

public class PushRegisterPresenter extends SettingsApiCaller<PushRegisterRequest, PushResponse> {
    public PushResponse result;

    /**
     * One instance serves every register call, so its fields carry over from earlier calls until
     * they are overwritten.
     */
    public PushRegisterRequest request = new PushRegisterRequest();

    public PushRegisterPresenter(Context context) {
        super(context);
    }

    public void register(int userLoginType, int userId, String macAddr, final ApiCallback callback) {
        request.loginType = userLoginType;
        request.userId = userId;
        request.macAddr = macAddr;
        setRequest(request);
        execute(-1, callback);
    }


    @Override
    protected void onPrepare(int id, PushRegisterRequest request) {
        switch (id) {
            case -1:
                request.sendTime = getInt("push");
                break;
        }
    }

    @Override
    protected void onResult(int id, PushRegisterRequest request, PushResponse response) {
        switch (id) {
            case -1:
                result = response;
                if (response != null) {
                    // Example: if 100 was sent and the server returns 120, 120 is stored under
                    // push; a reply of 100 or less is ignored.
                    if (response.sendTime > request.sendTime) {
                        putInt("push", response.sendTime);
                    }
                }
                break;
        }
    }
}
