/*
 * Appends one page of want-to-eat products to the host's want adapter and refreshes it. Both
 * success and failure end the pull-to-refresh state.
 */
package cn.norvevik.juewei.ui.foodhappy;

import cn.norvevik.juewei.db.entity.WantProduct;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.member.LikeEatLoader;

import java.util.List;

class WantProductLoadCallback extends EmptyApiCallback {
    final FoodHappyFragment host;
    private final LikeEatLoader loader;

    WantProductLoadCallback(FoodHappyFragment host, LikeEatLoader loader) {
        this.host = host;
        this.loader = loader;
    }

    @Override
    public void onSuccess() {
        List<WantProduct> wantProductList = loader.getLikes();
        // Unlike the photo callback, an empty list here also counts as no more data and triggers
        // the delayed loading hide. If no adapter exists yet, the page is dropped.
        if (wantProductList == null || wantProductList.isEmpty()) {
            host.hideLoadingDelayed();
        } else {
            if (host.wantAdapter != null) {
                host.wantAdapter.getProducts().addAll(wantProductList);
                host.wantAdapter.notifyDataSetChanged();
            }
        }
        host.finishRefresh();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        host.finishRefresh();
    }
}
