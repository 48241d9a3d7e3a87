/*
 * Product subclass adding a product id, image path, show flag, type, isEat and integer created
 * time.
 */
package cn.norvevik.juewei.db.entity;

public class WantProduct extends Product {

	private static final long serialVersionUID = -2958106726642217719L;

	public int productId;
	public String imagePath;
	public boolean isShow;
	public int type;
	public int isEat;
	public int created;
}
