/*
 * Routes a pull-up on the host's list to the loader for the current tab: 1 loads more records, 2
 * more wants and 3 more photos. Any other tab value, and every pull-down, does nothing.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullToRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final FoodHappyFragment host;

    PullToRefreshListener(FoodHappyFragment host) {
        this.host = host;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        switch (host.currentTab) {
            case 1:
                host.loadMoreRecords();
                break;
            case 2:
                host.loadMoreWants();
                break;
            case 3:
                host.loadMorePhotos();
                break;
        }
    }
}
