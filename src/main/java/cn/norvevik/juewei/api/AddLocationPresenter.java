/*
 * Sends an add-location request and keeps the last reply. load stores the request and runs it
 * under request code -1, and onResult replaces the public response field with whatever comes back.
 */
package cn.norvevik.juewei.api;

import android.content.Context;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;

public class AddLocationPresenter extends SettingsApiCaller<AddLocationRequest,AddLocationResponse>{

    /**
     * Starts as an empty response, so it is not null before the first reply; onResult overwrites
     * it on every reply.
     */
    public  AddLocationResponse response = new AddLocationResponse();

    public AddLocationPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onPrepare(int requestCode, AddLocationRequest addLocationRequest) {

    }

    @Override
    protected void onResult(int requestCode, AddLocationRequest addLocationRequest, AddLocationResponse addLocationResponse) {
        response = addLocationResponse;

    }
    public void load(AddLocationRequest request,ApiCallback callback){
        setRequest(request);
        execute(-1,callback);
    }
}
