/*
 * Product list reply with a StreetCover in cover and the StreetFood entries in products.
 */
package cn.norvevik.juewei.productapi;

import cn.norvevik.juewei.db.entity.StreetCover;
import cn.norvevik.juewei.db.entity.StreetFood;
import cn.norvevik.juewei.net.ApiResponse;

import java.util.List;

public class FoodProductListResponse extends ApiResponse {
    public StreetCover cover;
    public List<StreetFood> products;
}
