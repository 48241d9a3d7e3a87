/*
 * Holds a place's province, city, location, address and double longitude and latitude.
 */
package cn.norvevik.juewei.db.entity;

/**
 * 门店查询的名字和地址
 * 
 */
public class Place {
	public String province;
	public String city;
	public String location;
	public String address;

	public double longitude;
	public double latitude;

}
