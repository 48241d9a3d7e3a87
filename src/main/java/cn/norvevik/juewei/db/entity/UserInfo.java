package cn.norvevik.juewei.db.entity;

import java.util.List;

/**
 * 用户信息
 */
public class UserInfo extends User {

	private static final long serialVersionUID = 4813091868520951019L;
	public int attendSum; // 关注数
	public int fansSum; // 粉丝数
	public int eatLifeSum; // 吃货数
	public int photoSum; // 相册数
	/**
	 * Record is Serializable, so the timeline serializes with the user.
	 */
	public List<Record> times; // 时间轴
	public int likeSum;
	public int registDay; // 注册天数
	public int agreeSum;// 点赞数
}
