/*
 * Loads the periodical list for a publish time and mirrors it into the local store. loadList sends
 * the request with id -1. onResult keeps the reply in result, then replaces every stored magazine
 * with the returned covers through MagazineDao.
 */
package cn.norvevik.juewei.net.periodical;

import android.content.Context;

import cn.norvevik.juewei.db.dao.MagazineDao;
import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.CancellableApiCaller;

public class PeriodicalListPresenter extends CancellableApiCaller<PeriodicalListRequest, PeriodicalListResponse> {
    /**
     * Created once from the constructor's context and reused for every result.
     */
    private MagazineDao magazineDao;

    public PeriodicalListResponse result;

    public PeriodicalListPresenter(Context context) {
        super(context);
        magazineDao = new MagazineDao(context);
    }

    @Override
    protected void onPrepare(int id, PeriodicalListRequest request) {
        switch (id) {
            case -1:
                break;
        }
    }

    @Override
    protected void onResult(int id, PeriodicalListRequest request, PeriodicalListResponse response) {
        switch (id) {
            case -1:
                // The delete and insert below must stay in this order, because running deleteAll
                // after insertAll would wipe the covers just written.
                result = response;
                // remove old data
                magazineDao.deleteAll();
                // insert new data
                magazineDao.insertAll(response.magazines);
                break;
        }
    }

    public void loadList(int publishTime, final ApiCallback callback) {
        setRequest(new PeriodicalListRequest(publishTime));
        execute(-1, callback);
    }
}
