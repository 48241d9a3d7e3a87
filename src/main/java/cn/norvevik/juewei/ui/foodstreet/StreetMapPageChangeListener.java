package cn.norvevik.juewei.ui.foodstreet;

import android.support.v4.view.bq;

/**
 * Selects the matching shop when the pager settles on a page.
 */
class StreetMapPageChangeListener extends bq {

    StreetMapPageChangeListener(StreetMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position) {
        activity.selectShop(position);
    }

    final StreetMapActivity activity;
}
