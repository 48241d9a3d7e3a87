/*
 * Request body for the attend-or-cancel-label path. The constructor sets all three fields, and
 * type is passed through unchecked.
 */
package cn.norvevik.juewei.api;

import cn.norvevik.juewei.net.ApiRequestV2;

public class AttendLabelRequest extends ApiRequestV2 {
    public int userId;// int    用户id
    public int labelId;// int    标签id
    public  int type;

    public AttendLabelRequest(int userId, int labelId, int type) {
        this.userId = userId;
        this.labelId = labelId;
        this.type = type;
    }

    @Override
    protected String getPath() {
        return "/member/attendorcancellabel.do?param=";
    }
    @Override
    protected String toJson() {
        return toJson(this);
    }

}
