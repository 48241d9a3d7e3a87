/*
 * Loads the street food product list with a fresh empty request each time and keeps the reply in
 * result. load runs execute with id -1, which is the only case onResult stores, and onPrepare adds
 * nothing.
 */
package cn.norvevik.juewei.productapi;

import android.content.Context;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.CancellableApiCaller;

public class FoodProductListPresenter extends CancellableApiCaller<FoodProductListRequest, FoodProductListResponse> {
    /**
     * Stays null until onResult handles a -1 call.
     */
    public FoodProductListResponse result;

    public FoodProductListPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onPrepare(int id, FoodProductListRequest request) {
        switch (id) {
            case -1:
                break;
        }
    }

    @Override
    protected void onResult(int id, FoodProductListRequest request, FoodProductListResponse response) {
        switch (id) {
            case -1:
                result = response;
                break;
        }
    }

    public void load(ApiCallback callback) {
        setRequest(new FoodProductListRequest());
        execute(-1, callback);
    }
}
