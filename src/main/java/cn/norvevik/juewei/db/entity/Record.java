/*
 * Serializable entry holding a type, an id, a product, a liked product, a comment and an integer
 * created time.
 */
package cn.norvevik.juewei.db.entity;

import java.io.Serializable;

/**
 * 记录
 * 
 */
public class Record implements Serializable {
	private static final long serialVersionUID = -8271197518053239065L;
	public int type;
	public int id;
	public HappyProduct product;
	public HappyProduct like;
	public HappyComment comment;
	public int created;
}
