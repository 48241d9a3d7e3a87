/*
 * List reply in which Gson maps the JSON key periodicals onto magazines, the CoverItem list that
 * PeriodicalListPresenter stores.
 */
package cn.norvevik.juewei.net.periodical;

import cn.norvevik.juewei.db.entity.CoverItem;
import cn.norvevik.juewei.net.ApiResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PeriodicalListResponse extends ApiResponse {
    @SerializedName("periodicals")
    public List<CoverItem> magazines;
}
