/*
 * Both directions reuse the fragment's current foodRequest, so the city or followed filter of the
 * last load stays in force. The id works as a cursor: 0 for the first page and the last loaded
 * post's id for the next. With no posts loaded, pull-up keeps whatever id the request already had.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * onPullDownToRefresh restarts from the top; onPullUpToRefresh loads the page after the last
 * item.
 */
class FoodListRefreshListener implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    final FamilyFoodFragment fragment;

    FoodListRefreshListener(FamilyFoodFragment target) {
        fragment = target;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.foodRequest.id = 0;
        fragment.foodRepository.load(fragment.foodRequest, new FoodListCallback(
                fragment, 102));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (fragment.foods.size() > 0) {
            fragment.foodRequest.id = fragment.foods.get(
                    fragment.foods.size() - 1).id;
        }
        fragment.foodRepository.loadNext(fragment.foodRequest, new FoodListCallback(
                fragment, 100));
    }
}
