/*
 * Fills FoodHappyFragment's list with the loaded photos. A non-empty result gets a new
 * PhotoAdapter, and an empty or null one shows the fragment's empty state. Either way the pull
 * mode is set to PULL_FROM_END. The loading dialog is shown at start and dismissed at finish.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.view.View;

import cn.norvevik.juewei.db.entity.PhotoProduct;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.member.PhotoLoader;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.List;

 class PhotoProductCallback extends EmptyApiCallback {
    private final PhotoLoader request;
    final FoodHappyFragment fragment;

   PhotoProductCallback(FoodHappyFragment fragment, PhotoLoader requestClient) {
        super();
        this.fragment = fragment;
        this.request = requestClient;
    }

    @Override
    public void onSuccess() {
        List<PhotoProduct> photoProducts = request.getLocalPhotos();
        if (photoProducts != null && !photoProducts.isEmpty()) {
            fragment.timeView.setVisibility(View.VISIBLE);
            fragment.photoAdapter = new PhotoAdapter(fragment.getActivity(), photoProducts);
            fragment.contentList.setAdapter(fragment.photoAdapter);
            // Setting a new adapter returns the list to the top, so while the sticky view is
            // shown, position 2 is selected again.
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
