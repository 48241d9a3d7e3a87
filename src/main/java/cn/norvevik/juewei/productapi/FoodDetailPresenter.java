/*
 * Fetches one food detail from a request built by the caller and keeps the reply in result. Unlike
 * the switch-based presenters, onResult stores every response whatever its id.
 */
package cn.norvevik.juewei.productapi;

import android.content.Context;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.CancellableApiCaller;

public class FoodDetailPresenter extends CancellableApiCaller<FoodDetailRequest, FoodDetailResponse> {
    /**
     * Starts as an empty response, so reading it before the first reply gives an object rather
     * than null.
     */
    public FoodDetailResponse result = new FoodDetailResponse();

    public FoodDetailPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onPrepare(int id, FoodDetailRequest request) {
        switch (id) {
            case -1:
                break;
        }
    }

    @Override
    protected void onResult(int id, FoodDetailRequest request, FoodDetailResponse response) {
        result = response;
    }

    public void loadDetail(FoodDetailRequest request, final ApiCallback callback) {
        setRequest(request);
        execute(-1, callback);
    }
}
