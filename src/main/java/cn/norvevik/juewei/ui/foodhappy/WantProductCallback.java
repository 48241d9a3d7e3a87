/*
 * Fills FoodHappyFragment's list with the user's wanted products. A non-empty result gets a new
 * FoodHappyAdapter, which also receives the current and viewed user ids, and an empty or null one
 * shows the fragment's empty state. Either way the pull mode becomes PULL_FROM_END, and the
 * loading dialog brackets the request.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.view.View;

import cn.norvevik.juewei.db.entity.WantProduct;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.member.LikeEatLoader;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.List;

 class WantProductCallback extends EmptyApiCallback {
    private final LikeEatLoader request;
    final FoodHappyFragment fragment;

   WantProductCallback(FoodHappyFragment fragment, LikeEatLoader requestClient) {
        super();
        this.fragment = fragment;
        this.request = requestClient;
    }

    @Override
    public void onSuccess() {
        List<WantProduct> wantProducts = request.getLocalLikes();
        if (wantProducts != null && !wantProducts.isEmpty()) {
            fragment.timeView.setVisibility(View.VISIBLE);
            fragment.wantAdapter =
                    new FoodHappyAdapter(fragment.currentUserId, fragment.viewedUserId, fragment.getActivity(), wantProducts);
            fragment.contentList.setAdapter(fragment.wantAdapter);
            // A new adapter resets the scroll to the top, so position 2 is selected again while
            // the sticky view is shown.
            if (fragment.isStickyShown()) {
                fragment.contentList.setSelection(2);
            }
        } else {
            fragment.showEmptyState();
        }
        fragment.pullRefreshList.setMode(Mode.PULL_FROM_END);
    }

    @Override
    public void onStart() {
        fragment.loadingDialog.showRandomMessage();
    }

    @Override
    public void onFinish() {
        fragment.loadingDialog.dismiss();
    }

    @Override
    public void onFailure(Throwable error, String content) {
    }


}
