/*
 * Request body for the watermarked-statistics path. The constructor stores productId in the field
 * named id, which is what gets sent.
 */
package cn.norvevik.juewei.api;

import cn.norvevik.juewei.net.ApiRequestV2;

public class WatermarkStatisticsRequest extends ApiRequestV2 {

    public int id;

    public WatermarkStatisticsRequest(int productId){
        id = productId;
    }

    @Override
    protected String getPath() {
        return "/watermarkedstatistics.do?param=";
    }

    @Override
    protected String toJson() {
        return toJson(this);
    }
}
