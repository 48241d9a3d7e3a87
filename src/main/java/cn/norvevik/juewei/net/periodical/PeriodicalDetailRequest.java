/*
 * Request for one periodical's detail: toJson carries the String id, and getPath gives the
 * endpoint it is sent to.
 */
package cn.norvevik.juewei.net.periodical;

import cn.norvevik.juewei.net.ApiRequestV2;

public class PeriodicalDetailRequest extends ApiRequestV2 {
    public String id;

    public PeriodicalDetailRequest(String id) {
        this.id = id;
    }

    @Override
    protected String getPath() {
        return "/periodicaldetail.do?param=";
    }

    @Override
    protected String toJson() {
        return toJson(this);
    }
}
