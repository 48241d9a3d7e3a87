/*
 * Query for a user's photo list, with the client's version and an id, sent through toJson(this).
 */
package cn.norvevik.juewei.member;

import cn.norvevik.juewei.net.ApiRequestV2;

public class PhotoRequest extends ApiRequestV2 {

	public int id;
	/**
	 * 用户id
	 */
	public int userId;
	/**
	 * 版本号
	 */
	public int ver;
	@Override
	protected String getPath() {
		return "/member/photolist.do?param=";
	}
	
	@Override
	protected String toJson() {
		return toJson(this);
	}
}
