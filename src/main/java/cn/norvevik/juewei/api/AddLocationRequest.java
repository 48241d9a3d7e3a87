/*
 * Builds the request body for the addlocation path. The constructor fills the place name, address
 * and coordinates, and every other field is sent as the caller leaves it.
 */
package cn.norvevik.juewei.api;

import cn.norvevik.juewei.net.ApiRequestV2;

public class AddLocationRequest extends ApiRequestV2 {

    /**
     * The constructor does not set userId, provice or city, so they stay 0 or null unless assigned
     * before the request is sent.
     */
    public int userId;
    public  String location;
    public  String address;
    public String provice;
    public String city;
    public double latitude;
    public double longitude;

    public  AddLocationRequest(String location,String address,double latitude,double longitude){

        this.location = location;
        this.address = address;
        this.latitude=latitude;
        this.longitude=longitude;
    }

    @Override
    protected String getPath() {
        return "/addlocation.do?param=";
    }

    @Override
    protected String toJson() {
        return toJson(this);
    }
}
