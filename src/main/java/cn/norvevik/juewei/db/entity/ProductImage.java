/*
 * Holds one image of a product with its id, path and position.
 */
package cn.norvevik.juewei.db.entity;

/**
 * 商品图片
 */
public class ProductImage {
	public int id;
	public String imagePath;
	public int position;
	public int productId;
}
