/*
 * Holds one cover entry as strings, including lever and levelName, plus an integer publishTime.
 */
package cn.norvevik.juewei.db.entity;

/**
 * 封面
 */
public class CoverItem {
	public String id;
	public String userId;
	public String name;
	public String nickname;
	public String lever;
	public String levelName;
	public String coverImage;
	public int publishTime;
}
