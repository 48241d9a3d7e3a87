/*
 * Fetches a product's visitor list. load stores the request and executes it with code -1, and
 * onResult replaces the package-visible response that getResponse returns. The response starts as
 * an empty reply, so getResponse is non-null unless a null reply is stored.
 */
package cn.norvevik.juewei.api;

import android.content.Context;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;

public class ScanListPresenter extends SettingsApiCaller<ScanListRequest,ScanListResponse> {

    ScanListResponse response = new ScanListResponse();

    public ScanListPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onPrepare(int requestCode, ScanListRequest scanListRequest) {

    }

    @Override
    protected void onResult(int requestCode, ScanListRequest scanListRequest, ScanListResponse scanListResponse) {
        response = scanListResponse;
    }
    public void load(ScanListRequest request,ApiCallback callback){
        setRequest(request);
        execute(-1,callback);
    }

    public ScanListResponse getResponse(){return  response;}



}
