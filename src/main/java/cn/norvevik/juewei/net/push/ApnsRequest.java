/*
 * Body of the sync call. ApnsPresenter.onPrepare fills the four version fields, and platform
 * starts at 1. token, userId, macAddr and startId are left to whoever builds the request, and
 * toJson serializes them all.
 */
package cn.norvevik.juewei.net.push;

import cn.norvevik.juewei.net.ApiRequestV2;

public class ApnsRequest extends ApiRequestV2 {
    public int labelVer;
    public int watermarkedVer;
    public int appVer;
    public int gradeVer;
    public String startId;

    public int platform = 1;
    public String token;  //deviceToken
    public int userId;
    public String macAddr;

    @Override
    protected String getPath() {
        return "/apns.do?param=";
    }

    @Override
    protected String toJson() {
        return toJson(this);
    }
}
