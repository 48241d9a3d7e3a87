/*
 * Request body for the member comment path, built on ApiRequest rather than ApiRequestV2. The
 * constructor fills all six fields: commenter, destinationId, product, type, text and id.
 */
package cn.norvevik.juewei.api;

import cn.norvevik.juewei.net.ApiRequest;

public class CommentRequest extends ApiRequest {
    public int userId;
    public int destinationId;
    public int productId;
    public int type;
    public String content;
    public int id;


    public CommentRequest(int userId, int destinationId, int productId, int type,String content,int id) {
        this.userId = userId;
        this.destinationId = destinationId;
        this.productId = productId;
        this.type = type;
        this.content=content;
        this.id=id;
    }

    @Override
    protected String getPath() {
        return "/member/comment.do?param=";
    }
    @Override
    protected String toJson() {
        return toJson(this);
    }
}
