/*
 * Request body for the comment-list path.
 */
package cn.norvevik.juewei.api;

import cn.norvevik.juewei.net.ApiRequestV2;

public class CommentListRequest extends ApiRequestV2 {
    public int productId;
    public int type;
    public int isSingle;
    public int id;
    public int hotSum;

    /**
     * The empty constructor leaves every field at 0, for callers that set fields such as id and
     * hotSum directly. The two-argument form sets only productId and type.
     */
    public CommentListRequest() {
    }

    public CommentListRequest(int productId, int type) {
        this.productId = productId;
        this.type = type;
    }

    @Override
    protected String getPath() {
        return "/foodstree/commentlist.do?param=";
    }

    @Override
    protected String toJson() {
        return toJson(this);
    }
}
