/*
 * Timeout task for keyword place searches. If no reply has arrived (searching is still false), it
 * resends the in-city POI search with the current text and re-arms the timeout. Retries continue
 * until PoiResultListener sets searching.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.util.Log;

class SearchRetryTask implements Runnable {

    final FoodLocationDialog dialog;

    SearchRetryTask(FoodLocationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (!dialog.searching) {
            Log.i("norvevik", "6秒还没有请求到就重新请求    " + dialog.searchEdit.getText().toString());
            dialog.mkSearch.poiSearchInCity(dialog.city, dialog.searchEdit.getText().toString());
            dialog.startTimeout();
        }
    }
}
