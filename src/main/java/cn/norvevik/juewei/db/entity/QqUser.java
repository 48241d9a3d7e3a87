/*
 * Holds a QQ user profile read by Gson; the SerializedName annotations map the JSON keys openid,
 * name, nick and headurl onto the differently named fields.
 */
package cn.norvevik.juewei.db.entity;

import com.google.gson.annotations.SerializedName;

public class QqUser {

	@SerializedName("openid")
	public String id; // id

	@SerializedName("name")
	public String accountname; // 昵称

	@SerializedName("nick")
	public String nickname; // qq昵称

	public int sex; // 性别
	public String birth_day;
	public String birth_month;
	public String birth_year;
	public String location;
	public String introduction;
	public String head;

	@SerializedName("headurl")
	public String imageUrl;// 头像地址

	/**
	 * Starts true on each new instance unless it is set afterwards.
	 */
	public boolean check = true;
}
