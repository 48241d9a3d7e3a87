/*
 * Appends one page of photo products to the host's photo adapter. A null page triggers the delayed
 * loading hide, and both success and failure end the pull-to-refresh state.
 */
package cn.norvevik.juewei.ui.foodhappy;

import cn.norvevik.juewei.db.entity.PhotoProduct;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.member.PhotoLoader;

import java.util.List;

class PhotoProductLoadCallback extends EmptyApiCallback {
    final FoodHappyFragment host;
    private final PhotoLoader loader;

    PhotoProductLoadCallback(FoodHappyFragment host, PhotoLoader loader) {
        this.host = host;
        this.loader = loader;
    }

    @Override
    public void onSuccess() {
        List<PhotoProduct> products = loader.getPhotos();
        // Only null counts as no more data. An empty list still takes the append branch and adds
        // nothing, and without an adapter the page is dropped.
        if (products==null) {
            host.hideLoadingDelayed();
        } else {
            if (host.photoAdapter != null) {
                host.photoAdapter.getProducts().addAll(products);
                host.photoAdapter.notifyDataSetChanged();
            }
        }
        host.finishRefresh();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        host.finishRefresh();
    }
}
