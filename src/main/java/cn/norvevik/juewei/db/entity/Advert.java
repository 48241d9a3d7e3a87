/*
 * Holds one advert's string id, image path and integer start and end times.
 */
package cn.norvevik.juewei.db.entity;

/**
 * 广告
 * 
 */
public class Advert {

	public String id;
	public String imagePath;
	public int startTime;
	public int endTime;
}
