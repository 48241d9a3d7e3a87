/*
 * Holds one image's string id, name, image path and integer position.
 */
package cn.norvevik.juewei.db.entity;

/**
 * 图片项
 * 
 */
public class ImageItem {

	public String id;
	public String name;
	public String imagePath;
	public int position;
}
