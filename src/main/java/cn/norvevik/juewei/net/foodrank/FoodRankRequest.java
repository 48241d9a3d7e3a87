/*
 * Request body for the food ranking endpoint. getPath names the endpoint, and toJson serializes
 * this object, including id and point, through the inherited helper.
 */
package cn.norvevik.juewei.net.foodrank;

import cn.norvevik.juewei.net.ApiRequestV2;

//-----------------------------------------------------------------
// STREET FOOD
//-----------------------------------------------------------------
public class FoodRankRequest extends ApiRequestV2 {
    public int id;
    public int point;

    /**
     * Leaves id and point at 0; loadAll sends this form.
     */
    public FoodRankRequest() {
        // nothing
    }

    public FoodRankRequest(int id, int point) {
        this.id = id;
        this.point = point;
    }

    @Override
    protected String getPath() {
        return "/food/ranklist.do?param=";
    }

    @Override
    protected String toJson() {
        return toJson(this);
    }
}
