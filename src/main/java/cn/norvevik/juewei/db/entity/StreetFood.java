package cn.norvevik.juewei.db.entity;

/**
 * 觉味街美食
 * 
 */
public class StreetFood extends Product {
	private static final long serialVersionUID = 5889622131740926568L;
	/**
	 * Double price; exact cents are not guaranteed.
	 */
	public double price;// 价格
	public String url;// 链接
	public String keyword;// 关键字
	public long created;// 创建时间
	public int productType;// 产品类型
}
