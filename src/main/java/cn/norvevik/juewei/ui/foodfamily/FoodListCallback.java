/*
 * Handles the result of a food list request for FamilyFoodFragment. On success it reads what the
 * repository just fetched. Depending on the type code from construction, it either appends the
 * products (100) or replaces the list and adapter after refreshing the banner (102). An empty
 * first refresh falls back to locally stored products. onFinish hides the host's loading
 * indicator, ends the pull gesture and toggles the empty-state view, while onFailure shows local
 * products when nothing is listed yet.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.ui.home.MainActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

class FoodListCallback extends EmptyApiCallback {

    final FamilyFoodFragment fragment;
    private int type;

    public FoodListCallback(FamilyFoodFragment fragment,int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onSuccess() {
        Log.w("norvevik", "type ---  " + type);
        // Products from the request that just completed; both cases below work from this list.
        List temp = fragment.foodRepository.getProducts();
        switch (type) {
            case 100:
                // Appending: new products go to the end of foods and the existing adapter is told
                // to redraw; an empty batch only shows a toast.
                if (temp.size() > 0) {
                    fragment.foods.addAll(temp);
                    fragment.adapter.setFoods(fragment.foods);
                    fragment.adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(fragment.getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                }
                // The pull-up gesture is closed here once the appended rows are in place.
                if (fragment.foodList.isRefreshing()) {
                    fragment.foodList.onRefreshComplete();
                }
                break;
            case 102:
                fragment.updateBanner();
                fragment.foods.clear();
                Log.i("norvevik", "FOODLIST_REFRESH_TYPE " + temp.size());
                // A non-empty refresh rebuilds the adapter from scratch with the fresh list and
                // the fragment's screen width.
                if (temp != null && temp.size() > 0) {
                    Log.i("norvevik", "刷新了 --- " + fragment.foods.size());
                    fragment.foods.addAll(temp);
                    fragment.adapter = new FamilyFoodAdapter(fragment.getActivity(), fragment.foods, fragment, fragment.screenWidth);
                    fragment.foodList.setAdapter(fragment.adapter);
                } else {
                    // page is incremented after the local fallback, so only the first empty
                    // refresh loads local products. Later empty refreshes leave foods empty.
                    if (fragment.page == 1) {
                        fragment.foods = fragment.foodRepository.loadLocalProducts();
                        fragment.page++;
                    }
                    fragment.adapter.setFoods(fragment.foods);
                    fragment.adapter.notifyDataSetChanged();
                    // With attention filtering on (isAttend == 1) and nothing to show, the
                    // dedicated no-attention layout is displayed.
                    if (fragment.foodRequest.isAttend == 1 && fragment.foods.size() == 0) {
                        fragment.noAttentionLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        // A full batch of 20 means more may follow, so pulling from the end stays enabled. For
        // example, 20 items give BOTH and 7 give PULL_FROM_START only.
        if (temp.size() == 20) {
            fragment.foodList.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            fragment.foodList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void onFinish() {
        Log.w("norvevik", "finish()");
        // getActivity() is null once the fragment is detached. The cast fails quietly when the
        // host is not MainActivity.
        if (fragment.getActivity() != null) {
            try {
                ((MainActivity) fragment.getActivity()).dismissLoading();
            } catch (Exception e) {
            }
        }
        if (fragment.foodList.isRefreshing()) {
            fragment.foodList.onRefreshComplete();
            // If the header and menu button were hidden, they slide back in when the refresh
            // finishes.
            if (fragment.headLayout.getVisibility() == View.GONE) {
                fragment.headLayout.setVisibility(View.VISIBLE);
                fragment.headLayout.startAnimation(fragment.slideInAnim);
                fragment.menuButton.setVisibility(View.VISIBLE);
                fragment.menuButton.startAnimation(fragment.slideInAnim);
            }
        }

        // The generic empty view is shown only outside attention mode; attention mode uses
        // noAttentionLayout instead.
        if (fragment.foods.size() == 0 && fragment.foodRequest.isAttend == 0) {
            fragment.noDataLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.noDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Throwable throwable, String s) {
        try {
            ((MainActivity) fragment.getActivity()).dismissLoading();
        } catch (Exception e) {
        }
        Log.w("norvevik", "failure");
        // Local products are shown only when an adapter exists and nothing is listed, so a failed
        // load-more keeps the rows already shown.
        if (fragment.adapter != null) {
            if (fragment.foods.size() == 0) {
                fragment.updateBanner();
                fragment.foods = fragment.foodRepository.loadLocalProducts();
                fragment.adapter.setFoods(fragment.foods);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
