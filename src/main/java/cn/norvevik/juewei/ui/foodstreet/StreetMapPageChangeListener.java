/*
 * Selects the shop matching each newly shown pager page, through the same selectShop call that a
 * marker tap uses.
 */
package cn.norvevik.juewei.ui.foodstreet;

import android.support.v4.view.ViewPager;

class StreetMapPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    StreetMapPageChangeListener(StreetMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectShop(position);
    }

    final StreetMapActivity activity;
}
