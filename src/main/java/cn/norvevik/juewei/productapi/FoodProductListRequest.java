/*
 * Request with no fields of its own: it only names the product list endpoint and serializes itself
 * through toJson.
 */
package cn.norvevik.juewei.productapi;

import cn.norvevik.juewei.net.ApiRequestV2;

public class FoodProductListRequest extends ApiRequestV2 {
    @Override
    protected String getPath() {
        return "/foodstree/productlist.do?param=";
    }

    @Override
    protected String toJson() {
        return toJson(this);
    }
}
