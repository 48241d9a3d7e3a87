/*
 * Callback for watermark statistics calls. Its onSuccess only writes an info log, and it keeps a
 * reference to the presenter that created it.
 */
package cn.norvevik.juewei.api;

import android.util.Log;

import cn.norvevik.juewei.net.EmptyApiCallback;

class WatermarkStatisticsCallback extends EmptyApiCallback {

    final WatermarkStatisticsPresenter presenter;

    WatermarkStatisticsCallback(WatermarkStatisticsPresenter presenter){
        super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess() {
        Log.i("norvevik", "水印统计success");

    }
}
