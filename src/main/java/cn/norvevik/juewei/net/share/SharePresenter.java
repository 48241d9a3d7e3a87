/*
 * Sends a share call built by the caller and keeps the reply, with its isPlusPoint value, in
 * result. share passes the request to setRequest and runs execute with id -1. onPrepare does
 * nothing, and onResult stores replies only for that id.
 */
package cn.norvevik.juewei.net.share;

import android.content.Context;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.CancellableApiCaller;

public class SharePresenter extends CancellableApiCaller<ShareRequest, ShareResponse> {
    public ShareResponse result;

    public SharePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onPrepare(int id, ShareRequest request) {

    }

    @Override
    protected void onResult(int id, ShareRequest request, ShareResponse response) {
        switch (id) {
            case -1:
                result = response;
                break;
        }
    }

    public void share(ShareRequest request, final ApiCallback callback) {
        setRequest(request);
        execute(-1, callback);
    }


}
