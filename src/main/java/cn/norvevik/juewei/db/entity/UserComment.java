/*
 * Holds one comment between users: source and destination ids and nicknames, text, a long created
 * time, agree and hot counts, the agreeing user ids as one string, and pictures.
 */
package cn.norvevik.juewei.db.entity;

import java.util.List;

/**
 * 用户评论
 */
public class UserComment {
	public int id;
	public int destinationId;

	public int sourceId;

	public String content;
	public long created;
	public int agreeSum;// 点赞数
	public int hotSum;
	public String agreeUserIds;// 具体点赞用户ID
	public int productId;

	public String sourceNickName;
	public String destinationNickName;
	public String portrait;
	public int level;
	public String levelName;

	public List<PicUrl> pics;
}
