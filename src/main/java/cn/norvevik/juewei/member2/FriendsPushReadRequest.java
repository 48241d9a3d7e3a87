/*
 * Request body that marks a user's friends push as read, serialized from the userId field.
 */
package cn.norvevik.juewei.member2;

import cn.norvevik.juewei.net.ApiRequestV2;

public class FriendsPushReadRequest extends ApiRequestV2 {

	public FriendsPushReadRequest(int userId) {
		super();
		this.userId = userId;
	}

	public int userId;

	@Override
	protected String getPath() {
		return "/member/readfriendspush.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}
}
