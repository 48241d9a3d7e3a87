/*
 * Detail reply holding a FamilyFood in productShow and a StreetFood in productStree.
 */
package cn.norvevik.juewei.productapi;

import cn.norvevik.juewei.db.entity.FamilyFood;
import cn.norvevik.juewei.db.entity.StreetFood;
import cn.norvevik.juewei.net.ApiResponse;

public class FoodDetailResponse extends ApiResponse {
    public FamilyFood productShow;
    public StreetFood productStree;
}
