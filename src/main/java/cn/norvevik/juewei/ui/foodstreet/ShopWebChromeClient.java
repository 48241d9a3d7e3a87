/*
 * Forwards the WebView's load progress, a value from 0 to 100, to the shop activity's setProgress.
 */
package cn.norvevik.juewei.ui.foodstreet;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ShopWebChromeClient extends WebChromeClient {

    ShopWebChromeClient(StreetShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.setProgress(newProgress);
    }

    final StreetShopActivity activity;
}
