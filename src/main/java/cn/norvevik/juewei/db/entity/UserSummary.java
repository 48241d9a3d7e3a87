/*
 * Holds a short user summary: id, nickname, portrait, status, level and created time.
 */
package cn.norvevik.juewei.db.entity;

/**
 * 用户摘要
 */
public class UserSummary {
	public int id;

	public String nickname;
	public String portrait;

	public int status;
	public int level;
	public String levelName;

	public long created;

}
