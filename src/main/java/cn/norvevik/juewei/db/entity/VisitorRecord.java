/*
 * Holds a visitor's user id, portrait, level and long created time.
 */
package cn.norvevik.juewei.db.entity;

/**
 * 访客
 */
public class VisitorRecord {
	public int userId;
	public String portrait;
	public int level;
	public long created;
}
