/*
 * Builds query parameters for two map web-service calls: a lookup of one coordinate and a paged
 * keyword search around a coordinate. Each call hands its URL, parameters and callback to a new
 * HttpAsyncTask and starts it with execute(). Both calls add the shared key and JSON output
 * parameters first. The base address comes from the system property juewei.baidu.api when that
 * property is set.
 */
package cn.norvevik.juewei.ui.foodfamily;

import cn.norvevik.juewei.util.RequestParams;

public class MapSearcher {

    String logTag = "baiduMapListener";

    /** 接口地址, 可由系统属性juewei.baidu.api设置 */
    static final String API_URL = System.getProperty("juewei.baidu.api", "http://api.map.baidu.com/");

    /**
     * 公用参数
     */
    private void addCommonParams(RequestParams params) {
        params.put("ak", "YOUR_BAIDU_MAP_AK");
        params.put("output", "json");
    }

    /**
     * 返回地点具体信息
     */
    public void geocode(double latitude, double longitude, GeocodeCallback callback) {
        RequestParams params = new RequestParams();
        addCommonParams(params);
        // Location is sent as "latitude,longitude", so 31.2 and 121.4 become "31.2,121.4";
        // coordtype declares them as bd09ll.
        params.put("location", latitude + "," + longitude);
        params.put("coordtype", "bd09ll");
        new HttpAsyncTask(this, API_URL + "geocoder/v2/", params, callback).execute();
    }

    /**
     * 搜索指定位置指定半径的所有地点
     */
    public void searchPlaces(String q, double latitude, double longitude, int radius, int pageNum,
                             GeocodeCallback callback) {
        RequestParams params = new RequestParams();
        addCommonParams(params);
        params.put("query", q);
        params.put("location", latitude + "," + longitude);
        params.put("radius", radius + "");
        // Page size is fixed at 20, and pageNum is passed through unchanged.
        params.put("page_size", 20 + "");
        params.put("page_num", pageNum + "");
        new HttpAsyncTask(this, API_URL + "place/v2/search", params, callback).execute();
    }
}
