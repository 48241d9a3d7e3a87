/*
 * Request body for the searchlocation path holding only the search text given to the constructor.
 */
package cn.norvevik.juewei.api;

import cn.norvevik.juewei.net.ApiRequestV2;

public class SearchLocationRequest extends ApiRequestV2 {

    public String location;

    public SearchLocationRequest(String location) {
        this.location = location;
    }

    @Override
    protected String getPath() {
        return "/searchlocation.do?param=";
    }
    @Override
    protected String toJson() {
        return toJson(this);
    }

}
