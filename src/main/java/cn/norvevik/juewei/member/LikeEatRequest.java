/*
 * Query for the want-to-eat list: the user id, the last version the client holds, and a created
 * time, all serialized through toJson(this).
 */
package cn.norvevik.juewei.member;

import cn.norvevik.juewei.net.ApiRequestV2;

public class LikeEatRequest extends ApiRequestV2 {

	public long created;
	/**
	 * 用户id
	 */
	public int userId;
	/**
	 * 最后浏览记录的版本号
	 */
	public int ver;

	@Override
	protected String getPath() {
		return "/member/likeeatlist.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}
}
