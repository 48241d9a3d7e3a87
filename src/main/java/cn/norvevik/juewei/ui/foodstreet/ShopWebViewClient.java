/*
 * Watches the shop page WebView: after each page finishes it saves a PNG snapshot of the view into
 * the cache directory and records its full path on the activity; followed links are loaded in the
 * same view and logged.
 */
package cn.norvevik.juewei.ui.foodstreet;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import cn.norvevik.common.CacheManager;

class ShopWebViewClient extends WebViewClient {

    ShopWebViewClient(StreetShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // save a snapshot of the loaded page into the cache directory
        activity.path = System.currentTimeMillis() + ".png";
        activity.webView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(activity.webView.getDrawingCache());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        try {

            CacheManager.saveFile(bos.toByteArray(), CacheManager.cacheDir, activity.path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // saveFile needs the bare timestamp name, so the path is widened only afterwards, for
        // example 12345.png becomes cacheDir + "/12345.png", and this happens even if saving
        // failed.
        activity.path = CacheManager.cacheDir + "/" + activity.path;
        // The drawing cache and the copied bitmap are released once the PNG bytes exist.
        activity.webView.destroyDrawingCache();
        bitmap.recycle();
        System.gc();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        Log.e("url", url);
        return super.shouldOverrideUrlLoading(view, url);
    }

    final StreetShopActivity activity;
}
