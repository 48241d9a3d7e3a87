/*
 * Runs an agree request and exposes its ret code. onResult stores each reply, and getResult reads
 * it back.
 */
package cn.norvevik.juewei.api;

import android.content.Context;

import cn.norvevik.juewei.net.SettingsApiCaller;

public class AgreePresenter extends SettingsApiCaller<AgreeRequest,AgreeResponse> {

    public AgreeResponse response;

    public AgreePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onPrepare(int requestCode, AgreeRequest agreeRequest) {

    }

    @Override
    protected void onResult(int requestCode, AgreeRequest agreeRequest, AgreeResponse agreeResponse) {
        response = agreeResponse;
    }
    /**
     * Returns 0 until a reply is stored, because response starts null; after that it returns the
     * reply's ret.
     */
    public int getResult() {
        return response==null?0:response.ret;
    }
}
