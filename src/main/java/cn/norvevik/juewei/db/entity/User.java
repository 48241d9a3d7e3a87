/*
 * Serializable user profile holding id, portrait, nickname, sex, level, level name and points,
 * birthday, signature, province and city, a card number and a unique key, plus like records and
 * interest fields that are each kept as one string.
 */
package cn.norvevik.juewei.db.entity;

import java.io.Serializable;

/**
 * 用户
 */
public class User implements Serializable {

	private static final long serialVersionUID = 6030306192735580796L;

	public int id;
	public String portrait;
	public String nickname;
	public int sex;
	public int level;
	public String levelName;// 等级名
	public int point;// 经验
	public String birthday;
	public String signature;

	public String province;
	public String city;
	public String cardNo;
	public String productStreeLikes;// 觉味街点赞过的ID集合

	// 原创集点赞记录
	public String productShowLikes;

	public String uniqueKey;//唯一标识
	
	//兴趣
	public String attends;
	public String attendlocations;
	public String attendLabels;
}
