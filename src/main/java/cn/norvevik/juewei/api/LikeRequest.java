/*
 * Request body for the member like path.
 */
package cn.norvevik.juewei.api;

import cn.norvevik.juewei.net.ApiRequestV2;

public class LikeRequest extends ApiRequestV2 {
    public int userId;
    /**
     * The constructor never sets operateType, so it stays 0 unless assigned.
     */
    public int operateType;
    public int productId;
    public int type;

    /**
     * The parameters come in the order userId, type, productId, which differs from the field
     * order.
     */
    public LikeRequest(int userId, int type, int productId) {
        this.userId = userId;
        this.type = type;
        this.productId = productId;
    }
    @Override
    protected String getPath() {
        return "/member/like.do?param=";
    }

    @Override
    protected String toJson() {
        return toJson(this);
    }
}
