/*
 * Share request carrying userId, serialized by toJson for the endpoint from getPath. The
 * no-argument form leaves userId at 0.
 */
package cn.norvevik.juewei.net.share;

import cn.norvevik.juewei.net.ApiRequestV2;

public class ShareRequest extends ApiRequestV2 {
    public int userId;

    public ShareRequest() {
        // nothing
    }

    public ShareRequest(int userId) {
        this.userId = userId;
    }

    @Override
    protected String getPath() {
        return "/share.do?param=";
    }

    @Override
    protected String toJson() {
        return toJson(this);
    }
}
