/*
 * Fetches food ranking lists, either for a given id and point or for everything, and keeps the
 * latest reply in result. Each load method builds a fresh FoodRankRequest, passes it to setRequest
 * and calls execute with its own id. The two ids are -2 for loadRank and -1 for loadAll, and
 * onResult stores the response for both.
 */
package cn.norvevik.juewei.net.foodrank;

import android.content.Context;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.CancellableApiCaller;

public class FoodRankPresenter extends CancellableApiCaller<FoodRankRequest, FoodRankResponse> {
    /**
     * Both ids overwrite this field, so it holds whichever ranking reply was handled last.
     */
    public FoodRankResponse result;

    public FoodRankPresenter(Context context) {
        super(context);
    }

    public void loadRank(int id, int point, final ApiCallback callback) {
        setRequest(new FoodRankRequest(id, point));
        execute(-2, callback);
    }

    @Override
    protected void onPrepare(int id, FoodRankRequest request) {
        switch (id) {
            case -1:
                break;
        }
    }

    @Override
    protected void onResult(int id, FoodRankRequest request, FoodRankResponse response) {
        switch (id) {
            case -2:
                result = response;
                break;
            case -1:
                result = response;
                break;
        }
    }

    public void loadAll(final ApiCallback callback) {
        // The no-argument request leaves id and point at 0.
        setRequest(new FoodRankRequest());
        execute(-1, callback);
    }
}
