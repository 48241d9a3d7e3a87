package cn.norvevik.juewei.db.entity;

import java.io.Serializable;

/**
 * 家常菜
 */
public class FamilyFood extends Product implements Serializable {
	public long publishTime;// 发布时间
	/**
	 * Float coordinates keep about seven significant digits.
	 */
	public float longitude;// 经度
	public float latitude;// 纬度
	public String location;// 位置

	public String position;// 位置名
	public String labels;
}
