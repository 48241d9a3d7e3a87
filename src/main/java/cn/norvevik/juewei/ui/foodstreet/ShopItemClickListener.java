/*
 * Item click handler for the shop list. It hides the list first, then posts a
 * DelayedPositionRunnable on a new Handler bound to the calling thread's looper, so the tapped
 * position is selected on the map 350 ms later.
 */
package cn.norvevik.juewei.ui.foodstreet;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

/**
 * shoplistlistener
 */
class ShopItemClickListener implements AdapterView.OnItemClickListener {
    final StreetShopListFragment fragment;

    /** shoplistlistener */
    ShopItemClickListener(StreetShopListFragment streetShopListFragment) {
        this.fragment = streetShopListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        fragment.mapActivity.hideList();
        new Handler().postDelayed(new DelayedPositionRunnable(this, position), 350);
    }
}
