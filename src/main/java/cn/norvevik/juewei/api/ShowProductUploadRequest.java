/*
 * Request body for uploading a food-show post, built on ApiRequest. The constructor sets the user,
 * description, label ids and address.
 */
package cn.norvevik.juewei.api;

import cn.norvevik.juewei.net.ApiRequest;

public class ShowProductUploadRequest extends ApiRequest {
    public int userId;
    public String desc;
    public String labelIds;
    public String address;
    /**
     * city, longitude and latitude start with fixed preset values and are sent as those unless the
     * caller overwrites them. isChooseLocation, location and province start unset.
     */
    public String city="深圳";
    public  String location;
    public int isChooseLocation;
    public String province;
    public  double longitude = 103;
    public  double latitude = 76;


    public ShowProductUploadRequest(int userId, String desc, String labelIds, String address) {
        this.userId = userId;
        this.desc = desc;
        this.labelIds = labelIds;
        this.address = address;
    }

    @Override
    protected String getPath() {
        return  "/member/uploadshowproduct.do?param=";
    }


    @Override
    protected String toJson() {
        return toJson(this);
    }
}
