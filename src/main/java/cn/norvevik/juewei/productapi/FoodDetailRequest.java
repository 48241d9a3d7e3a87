/*
 * Detail request naming an item by id and type, with an optional bannerId; toJson serializes all
 * three fields for the endpoint from getPath.
 */
package cn.norvevik.juewei.productapi;

import cn.norvevik.juewei.net.ApiRequestV2;

public class FoodDetailRequest extends ApiRequestV2 {
    public int id;
    public int type;
    public int bannerId;

    public FoodDetailRequest() {
        // nothing
    }

    /**
     * bannerId stays 0 in this constructor, and the no-argument form leaves all three fields at 0.
     */
    public FoodDetailRequest(int id, int type) {
        this.id = id;
        this.type = type;
    }

    public FoodDetailRequest(int id, int type, int bannerId) {
        this.id = id;
        this.type = type;
        this.bannerId = bannerId;
    }

    @Override
    protected String getPath() {
        return "/fooddetail.do?param=";
    }

    @Override
    protected String toJson() {
        return toJson(this);
    }
}
