/*
 * Reports a watermark statistic for a product. submit builds the request from the product id and
 * executes it under code -1 with a new logging callback. onResult discards the reply, so callers
 * get nothing back.
 */
package cn.norvevik.juewei.api;

import android.content.Context;

import cn.norvevik.juewei.net.ApiResponse;
import cn.norvevik.juewei.net.SettingsApiCaller;

public class WatermarkStatisticsPresenter extends SettingsApiCaller<WatermarkStatisticsRequest,ApiResponse> {

    public WatermarkStatisticsPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onPrepare(int requestCode, WatermarkStatisticsRequest watermarkStatisticsRequest) {

    }

    @Override
    protected void onResult(int requestCode, WatermarkStatisticsRequest watermarkStatisticsRequest,
                            ApiResponse response) {
    }

    public void submit(int productId){
        setRequest(new WatermarkStatisticsRequest(productId));
        execute(-1,new WatermarkStatisticsCallback(this));
    }

}
