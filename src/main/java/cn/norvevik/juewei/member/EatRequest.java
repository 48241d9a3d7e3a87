/*
 * Payload for the eat endpoint: the dish id, the current user id, a description, and share and
 * type values, all sent through toJson(this).
 */
package cn.norvevik.juewei.member;

import cn.norvevik.juewei.net.ApiRequestV2;

public class EatRequest extends ApiRequestV2 {
	public String desc;
	/**
	 * 菜品id
	 */
	public int id;
	public int shareType;
	public int type;
	/**
	 * 当前用户的id
	 */
	public int userId;
	
	@Override
	protected String getPath() {
		return "/member/eat.do?param=";
	}
	
	@Override
	protected String toJson() {
		return toJson(this);
	}
}
