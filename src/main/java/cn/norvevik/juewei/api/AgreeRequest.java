/*
 * Request for the member agree path carrying the user id, target id and destinateId, all set by
 * the constructor and handed to toJson.
 */
package cn.norvevik.juewei.api;

import cn.norvevik.juewei.net.ApiRequestV2;

public class AgreeRequest extends ApiRequestV2 {

    public int userId;
    public int id;
    public int destinateId;


    public AgreeRequest(int userId, int id, int destinateId) {
        this.userId = userId;
        this.id = id;
        this.destinateId = destinateId;
    }
    @Override
    protected String getPath() {
        return "/member/agree.do?param=";
    }

    @Override
    protected String toJson() {
        return toJson(this);
    }
}
