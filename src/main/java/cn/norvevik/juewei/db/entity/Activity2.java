/*
 * Holds one activity's id, start and end times, title, content, image path and region names.
 */
package cn.norvevik.juewei.db.entity;

/**
 * 活动
 */
public class Activity2 {
	public int id;
	public int startTime;
	public int endTime;
	public String title;
	public String content;
	public String imagePath;

	public String province;
	public String city;
	public String area;
}
