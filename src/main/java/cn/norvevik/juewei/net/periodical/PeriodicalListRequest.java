/*
 * Request for the periodical list. toJson serializes the int publishTime with the rest of the
 * object, and getPath gives the endpoint.
 */
package cn.norvevik.juewei.net.periodical;

import cn.norvevik.juewei.net.ApiRequestV2;

public class PeriodicalListRequest extends ApiRequestV2 {
    public int publishTime;

    public PeriodicalListRequest(int publishTime) {
        this.publishTime = publishTime;
    }

    @Override
    protected String getPath() {
        return "/periodicallist.do?param=";
    }

    @Override
    protected String toJson() {
        return toJson(this);
    }

}
