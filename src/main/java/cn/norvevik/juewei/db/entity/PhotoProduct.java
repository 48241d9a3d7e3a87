/*
 * Product subclass adding a product id, image path, type, show flag, comment id and integer
 * created time.
 */
package cn.norvevik.juewei.db.entity;

/**
 * 原创集产品
 */
public class PhotoProduct extends Product {
	private static final long serialVersionUID = -2958106726642217719L;

	public int productId; // 产品ID
	public String imagePath; // 图片地址
	public int type;
	public boolean isShow; // 是否显示
	public int commentId; // 乐评ID
	public int created;
}
