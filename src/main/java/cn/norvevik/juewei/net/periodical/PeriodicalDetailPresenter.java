/*
 * Loads the pages of one periodical, chosen by its String id, and keeps the reply in result.
 * loadDetail builds the request, passes it to setRequest and runs execute with id -1. That is the
 * only case onResult stores, and onPrepare does nothing for it.
 */
package cn.norvevik.juewei.net.periodical;

import android.content.Context;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.CancellableApiCaller;

public class PeriodicalDetailPresenter extends CancellableApiCaller<PeriodicalDetailRequest, PeriodicalDetailResponse> {
    /**
     * Stays null until onResult handles a -1 call.
     */
    public PeriodicalDetailResponse result;

    public PeriodicalDetailPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onPrepare(int id, PeriodicalDetailRequest request) {
        switch (id) {
            case -1:
                break;
        }
    }

    @Override
    protected void onResult(int id, PeriodicalDetailRequest request, PeriodicalDetailResponse response) {
        switch (id) {
            case -1:
                result = response;
                break;
        }
    }

    public void loadDetail(String id, final ApiCallback callback) {
        setRequest(new PeriodicalDetailRequest(id));
        execute(-1, callback);
    }
}
