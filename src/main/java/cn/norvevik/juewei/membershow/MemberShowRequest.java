/*
 * Request for the member-show-list path that declares no fields, so toJson receives an object with
 * no fields of its own.
 */
package cn.norvevik.juewei.membershow;

import cn.norvevik.juewei.net.ApiRequestV2;

public class MemberShowRequest extends ApiRequestV2 {


    @Override
    protected String getPath() {
        return  "/membershowlist.do?param=";
    }

    @Override
    protected String toJson() {
        return toJson(this);
    }
}
