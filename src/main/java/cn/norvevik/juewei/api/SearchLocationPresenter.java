/*
 * Searches places by text. load wraps the string in a new SearchLocationRequest and executes it
 * under code -1, and onResult keeps the reply in response.
 */
package cn.norvevik.juewei.api;

import android.content.Context;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;

public class SearchLocationPresenter extends SettingsApiCaller<SearchLocationRequest,SearchLocationResponse> {

    public SearchLocationResponse response = new SearchLocationResponse();

    public SearchLocationPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onPrepare(int requestCode, SearchLocationRequest searchLocationRequest) {

    }

    @Override
    protected void onResult(int requestCode, SearchLocationRequest searchLocationRequest, SearchLocationResponse searchLocationResponse) {
        response =searchLocationResponse;

    }
    /**
     * Each call builds a fresh request, so no earlier search text carries over.
     */
    public void load(String location, ApiCallback callback){
        setRequest(new SearchLocationRequest(location));
        execute(-1,callback);
    }

}
