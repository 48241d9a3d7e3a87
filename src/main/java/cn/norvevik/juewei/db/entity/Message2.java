/*
 * Holds one message: its id, product link, type, content, created time, source, destination and
 * notify ids, and a width and height.
 */
package cn.norvevik.juewei.db.entity;

/**
 * 消息
 */
public class Message2 {

	public int id;
	public int productId;// 产品ID
	public int productType;// 产品类型
	// 消息类型
	public int type;

	public String content;
	public int created;
	public int sourceId;
	public int desId;
	public int notifyId;

	/**
	 * Starts at 1 for every new instance unless it is set afterwards.
	 */
	public int isShowTime = 1;
	public double width;
	public double height;
}
