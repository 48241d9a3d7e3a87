/*
 * Serializable pairing of a picture id with the path of its large image.
 */
package cn.norvevik.juewei.db.entity;

import java.io.Serializable;

/**
 * 乐评附加图片
 * 
 */
public class PicUrl implements Serializable {

	private static final long serialVersionUID = 6498068247969157109L;
	public int pId;// 图片id
	public String imagePath;// 大图
}
