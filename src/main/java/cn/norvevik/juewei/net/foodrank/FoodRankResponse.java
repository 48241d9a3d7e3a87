/*
 * Ranking reply in which Gson maps the JSON key products onto ranks, a list of StreetFood.
 */
package cn.norvevik.juewei.net.foodrank;

import cn.norvevik.juewei.db.entity.StreetFood;
import cn.norvevik.juewei.net.ApiResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FoodRankResponse extends ApiResponse {
    @SerializedName("products")
    public List<StreetFood> ranks;
}
