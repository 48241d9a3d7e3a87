/*
 * Holds a Sina user profile for Gson; imageUrl is filled from the JSON key avatar_large, and check
 * starts true.
 */
package cn.norvevik.juewei.db.entity;

import com.google.gson.annotations.SerializedName;

public class SinaUser {

	public String id;
	public String location;
	public String name;
	public String gender;
	@SerializedName("avatar_large")
	public String imageUrl;
	public String description;
	public boolean check = true;
}
