/*
 * Pull-to-refresh handler for FamilytTogetherActivity's list. Pulling down reloads from the start
 * through foodFamilyApi.load with callback type 100. Pulling up asks loadNext for items after the
 * last one shown, with type 102.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FamilyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final FamilytTogetherActivity activity;

    FamilyRefreshListener(FamilytTogetherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // The list is emptied and the id cursor reset to 0 before reloading, so the reload starts
        // from the beginning.
        activity.foodList.clear();
        activity.queryParams.id =  0;
        activity.foodFamilyApi.load(activity.queryParams, new FamilyListCallback(activity, 100));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        if (activity.foodList.size() > 0) {
            // The id of the last item shown is the cursor for the next batch. With an empty list,
            // the cursor keeps its previous value.
            activity.queryParams.id = activity.foodList.get(activity.foodList.size() - 1).id;
        }
        activity.foodFamilyApi.loadNext(activity.queryParams, new FamilyListCallback(activity, 102));
    }
}
