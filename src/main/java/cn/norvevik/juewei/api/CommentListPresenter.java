/*
 * Fetches product comment lists. load runs under code -1 and loadNext under code -2, but onResult
 * ignores the code and overwrites response for both.
 */
package cn.norvevik.juewei.api;

import android.content.Context;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;

public class CommentListPresenter extends SettingsApiCaller<CommentListRequest,CommentListResponse> {

    public CommentListResponse response = new CommentListResponse();


    public CommentListPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onPrepare(int requestCode, CommentListRequest commentListRequest) {

    }

    @Override
    protected void onResult(int requestCode, CommentListRequest commentListRequest, CommentListResponse commentListResponse) {
        response = commentListResponse;
    }
    public void load(CommentListRequest request,ApiCallback callback){
        setRequest(request);
        execute(-1,callback);
    }
    /**
     * After loadNext this holds only the latest page's reply, not a merged list. It is null if
     * onResult received null.
     */
    public CommentListResponse getResponse() {
       return response;
    }

    /**
     * The caller supplies the request for the next page; nothing here advances ids or counts.
     */
    public void loadNext(CommentListRequest request, ApiCallback callback) {
        setRequest(request);
        execute(-2,callback);
    }
}
