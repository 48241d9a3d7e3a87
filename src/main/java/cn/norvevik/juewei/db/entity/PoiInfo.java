package cn.norvevik.juewei.db.entity;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Poi信息
 * 
 */
public class PoiInfo {
	public String name;// 名称
	public String address;// 地址
	/**
	 * Double distance.
	 */
	public double distance;// 距离
	public String phoneNumber;// 电话
	public GeoPoint point;// 百度的经纬度
}
