/*
 * Loads the member show list. load sends a new, empty MemberShowRequest under code -1, and
 * onResult stores the reply only for that code. response starts null.
 */
package cn.norvevik.juewei.membershow;

import android.content.Context;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.CancellableApiCaller;

public class MemberShowPresenter extends CancellableApiCaller<MemberShowRequest, MemberShowResponse> {
    public MemberShowResponse response;

    public MemberShowPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onPrepare(int requestCode, MemberShowRequest request) {
    }

    @Override
    protected void onResult(int requestCode, MemberShowRequest request, MemberShowResponse response) {

        // A reply under any other request code leaves response unchanged.
        switch(requestCode){
            case -1:
                this.response = response;
                break;

        }
    }


    public void load(ApiCallback callback){
        setRequest(new MemberShowRequest());
        execute(-1,callback);
    }

}
