/*
 * Follows or unfollows a location. load stores the request and executes it with code -1, onResult
 * replaces the held response, and getResult turns that response into its int ret.
 */
package cn.norvevik.juewei.api;

import android.content.Context;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;

public class AttendLocationPresenter extends SettingsApiCaller<AttendLocationRequest,AttendLocationResponse> {

    public AttendLocationResponse response = new AttendLocationResponse();

    public AttendLocationPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onPrepare(int requestCode, AttendLocationRequest attendLocationRequest) {

    }

    @Override
    protected void onResult(int requestCode, AttendLocationRequest attendLocationRequest, AttendLocationResponse attendLocationResponse) {
        response=attendLocationResponse;
    }
    public void load(AttendLocationRequest request, ApiCallback callback){
        setRequest(request);
        execute(-1,callback);
    }
    /**
     * Returns 0 when the stored reply is null. Before any call it reads ret from the fresh empty
     * response built at field initialisation.
     */
    public int getResult(){
        return response==null?0:response.ret;
    }
}
