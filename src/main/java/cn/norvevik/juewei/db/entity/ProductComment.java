/*
 * Holds one product comment with its author's details, agree and hot counts, a sex flag, pictures,
 * a long created time and a list of nested user comments.
 */
package cn.norvevik.juewei.db.entity;

import java.util.List;

/**
 * 产品评论
 */
public class ProductComment {

	public int id;
	public int userId;

	public String nickname;
	public String portrait;
	public int level;// 等级
	public String levelName;
	public int productId;
	public int agreeSum;
	public int hotSum; // 盖楼数
	public String content;
	public int sex;// 性别

	public int isHot;

	public List<PicUrl> pics;
	public long created;
	public List<UserComment> userComments;
}
