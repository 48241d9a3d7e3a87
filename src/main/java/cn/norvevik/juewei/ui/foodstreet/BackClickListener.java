/*
 * Click handler that tells the owning shop-list fragment's map activity to hide the shop list when
 * its view is tapped.
 */
package cn.norvevik.juewei.ui.foodstreet;

import android.view.View;

/** 隐藏列表事件 */
class BackClickListener implements View.OnClickListener {
    final StreetShopListFragment fragment;

    /** 隐藏列表事件 */
    BackClickListener(StreetShopListFragment streetShopListFragment) {
        this.fragment = streetShopListFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.mapActivity.hideList();
    }
}
