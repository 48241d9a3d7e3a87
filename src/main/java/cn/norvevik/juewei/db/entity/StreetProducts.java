/*
 * Serializable product listing with type, id, name, description, price, a StreetPic list, url,
 * keyword, and comment and like counts.
 */
package cn.norvevik.juewei.db.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 觉味街产品
 * 
 */
public class StreetProducts implements Serializable {

	public int productType;
	public int id;

	public String name;
	public String desc;
	public double price;
	public List<StreetPic> pics;
	public String url;
	public String keyword;

	public int commentSum;
	public int likeSum;
}
