/*
 * Push registration body: PushRegisterPresenter.onPrepare sets sendTime, register sets the other
 * fields, and toJson serializes them all.
 */
package cn.norvevik.juewei.net.push;

import cn.norvevik.juewei.net.ApiRequestV2;

public class PushRegisterRequest extends ApiRequestV2 {
    public int sendTime;
    public int loginType;
    public int userId;
    public String macAddr;

    @Override
    protected String getPath() {
        return "/push.do?param=";
    }

    @Override
    protected String toJson() {
        return toJson(this);
    }
}
