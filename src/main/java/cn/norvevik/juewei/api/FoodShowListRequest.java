/*
 * Request body for the food-show-list path.
 */
package cn.norvevik.juewei.api;

import cn.norvevik.juewei.net.ApiRequestV2;

public class FoodShowListRequest extends ApiRequestV2 {


    public int userId;// int    用户id
    public int isAttend;
    public int labelId;
    public String city;
    public String location;
    public int id;

    /**
     * Sets only userId; isAttend, labelId, id and the strings stay 0 or null unless the caller
     * assigns them.
     */
    public FoodShowListRequest(int userId) {
        this.userId = userId;
    }

    /**
     * Also sets id; the other filters still start unset.
     */
    public FoodShowListRequest(int userId, int id) {
        this.userId = userId;
        this.id = id;
    }
    @Override
    protected String getPath() {
        return "/foodshowlist.do?param=";
    }

    @Override
    protected String toJson() {
        return toJson(this);
    }
}
