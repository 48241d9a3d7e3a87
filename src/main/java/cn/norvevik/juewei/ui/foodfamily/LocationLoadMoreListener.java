/*
 * Pull-up handler for FoodLocationDialog's nearby place list. It requests the next page with the
 * same keyword as the first search and adds the results through PoiSearchCallback. Pull-down does
 * nothing.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LocationLoadMoreListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final FoodLocationDialog dialog;

    LocationLoadMoreListener(FoodLocationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // The radius argument here is 10000, wider than the 600 used for the first page. pageIndex
        // is advanced by PoiSearchCallback after each successful page.
        dialog.locator.searchPlaces("美食", dialog.latitude, dialog.longitude, 10000, dialog.pageIndex, new PoiSearchCallback(dialog));
    }
}
