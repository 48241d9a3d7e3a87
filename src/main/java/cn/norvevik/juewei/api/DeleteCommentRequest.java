/*
 * Request body for the delcomment path naming the comment id, the acting user and a type, all set
 * by the constructor.
 */
package cn.norvevik.juewei.api;

import cn.norvevik.juewei.net.ApiRequestV2;

public class DeleteCommentRequest extends ApiRequestV2 {
    public int id;
    public int userId;
    public int type;

    public DeleteCommentRequest(int id, int userId, int type) {
        this.id = id;
        this.userId = userId;
        this.type = type;
    }

    @Override
    protected String getPath() {
        return "/member/delcomment.do?param=";
    }

    @Override
    protected String toJson() {
        return toJson(this);
    }
}
