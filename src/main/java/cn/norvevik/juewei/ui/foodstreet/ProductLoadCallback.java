/*
 * Receives the product load for the street fragment: on success it passes the loaded products and
 * cover to updateData, and on every outcome it dismisses the loading helper.
 */
package cn.norvevik.juewei.ui.foodstreet;

import cn.norvevik.juewei.net.EmptyApiCallback;

class ProductLoadCallback extends EmptyApiCallback {

    ProductLoadCallback(StreetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {

        // A success with no result skips the update but still dismisses the loader.
        if (fragment.dataLoader.result != null) {
            fragment.updateData(fragment.dataLoader.result.products, fragment.dataLoader.result.cover, true);
        }
        fragment.loadingHelper.dismiss();
    }

    @Override
    public void onFailure(Throwable throwable, String message) {
        super.onFailure(throwable, message);
        // Exceptions from showing the error or dismissing are caught and printed.
        try {
            fragment.loadingHelper.showNetworkError();
            fragment.loadingHelper.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        fragment.loadingHelper.dismiss();
    }

    final StreetFragment fragment;
}
