/*
 * Detail reply in which Gson maps the JSON key periodical onto magazinePages, a list of
 * ProductPage entries.
 */
package cn.norvevik.juewei.net.periodical;

import cn.norvevik.juewei.db.entity.ProductPage;
import cn.norvevik.juewei.net.ApiResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PeriodicalDetailResponse extends ApiResponse {
    @SerializedName("periodical")
    public List<ProductPage> magazinePages;
}
