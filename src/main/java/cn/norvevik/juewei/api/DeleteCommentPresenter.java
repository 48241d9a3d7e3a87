/*
 * Holds the reply of a comment-delete call, which onResult stores in response. It builds no
 * request of its own, has no load method, and its constructor passes null to the base class.
 */
package cn.norvevik.juewei.api;

import cn.norvevik.juewei.net.CancellableApiCaller;

public class DeleteCommentPresenter extends CancellableApiCaller<DeleteCommentRequest,DeleteCommentResponse> {
    public DeleteCommentResponse response;
    protected DeleteCommentPresenter() {
        super(null);
    }

    @Override
    protected void onPrepare(int requestCode, DeleteCommentRequest deleteCommentRequest) {

    }

    @Override
    protected void onResult(int requestCode, DeleteCommentRequest deleteCommentRequest, DeleteCommentResponse deleteCommentResponse) {
            response=deleteCommentResponse;
    }
}
