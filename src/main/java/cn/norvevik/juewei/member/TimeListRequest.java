/*
 * Query for a dish's time list by dish id and user id, serialized through toJson(this).
 */
package cn.norvevik.juewei.member;

import cn.norvevik.juewei.net.ApiRequestV2;

public class TimeListRequest extends ApiRequestV2 {
	/**
	 * 菜品id
	 */
	public int id;
	public int userId;
	
	
	@Override
	protected String getPath() {
		return "/member/foodtimelist.do?param=";
	}
	
	@Override
	protected String toJson() {
		return toJson(this);
	}
}
