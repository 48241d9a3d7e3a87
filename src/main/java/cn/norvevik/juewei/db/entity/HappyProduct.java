/*
 * Product subclass adding location, image path, labels and a product type; it is serializable
 * through Product.
 */
package cn.norvevik.juewei.db.entity;

/**
 * 快乐指南产品
 */
public class HappyProduct extends Product {

	private static final long serialVersionUID = -4458371563975437696L;

	public String location;// 产品地址
	public String imagePath;// 产品图片
	public String labels;
	public int productType;// 产品类型
}
