/*
 * Holds one search result's name, address, telephone, uid and position. Gson fills the private
 * fields by name, and only name and address have getters.
 */
package cn.norvevik.juewei.db.entity;

import java.io.Serializable;

/**
 * A place of the place search: also read by Gson from the search's "results".
 */
public class LocationInfo implements Serializable {

	private String name;
	private String address;
	private String telephone;
	private String uid;
	/**
	 * Gson reads the result's "location" object into this field.
	 */
	private GeoPoint2 location;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setLocation(GeoPoint2 location) {
		this.location = location;
	}
}
