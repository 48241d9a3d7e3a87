/*
 * Holds a user's id, follow flag, level, level name, nickname, portrait and notify id.
 */
package cn.norvevik.juewei.db.entity;

/**
 * 用户信息
 */
public class NotifyUser {

	public int id;
	public int isAttended;// 是否关注
	public int level;
	public String levelName;
	public String nickname;
	public String portrait;

	public int notifyId;
}
