/*
 * When the detail request succeeds, reads the presenter's magazine pages and sets a new
 * MagazinePagerAdapter on the activity's pager. No other callback is overridden here.
 */
package cn.norvevik.juewei.ui.foodmagazine;

import cn.norvevik.juewei.db.entity.ProductPage;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.net.periodical.PeriodicalDetailPresenter;

import java.util.List;

class MagazinePagesCallback extends EmptyApiCallback {
    final MagazineDetailActivity activity;
    private final PeriodicalDetailPresenter presenter;

    MagazinePagesCallback(MagazineDetailActivity activity, PeriodicalDetailPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public void onSuccess() {
        List<ProductPage> pages = presenter.result.magazinePages;
        activity.pager.setAdapter(new MagazinePagerAdapter(activity, pages));
    }
}
