/*
 * Request body for the attend-location path holding a user id, a location string and a type.
 */
package cn.norvevik.juewei.api;

import cn.norvevik.juewei.net.ApiRequestV2;

public class AttendLocationRequest extends ApiRequestV2 {
    public int userId;
    public  int type;
    public  String location;

    /**
     * The parameters come in the order userId, location, type, which differs from the field order,
     * so check argument positions when calling.
     */
    public AttendLocationRequest(int userId, String location, int type) {
        this.userId = userId;
        this.location = location;
        this.type = type;
    }

    @Override
    protected String getPath() {
        return "/member/attendlocation.do?param=";
    }
    @Override
    protected String toJson() {
        return toJson(this);
    }
}
