/*
 * Request body for sending SMS invites. There is no constructor, so callers set userId, userPhone
 * and phones directly.
 */
package cn.norvevik.juewei.member2;

import cn.norvevik.juewei.net.ApiRequestV2;

public class InviteSmsRequest extends ApiRequestV2 {

	public int userId;
	public String userPhone = "";
	/**
	 * Sent as a single string in whatever form the caller supplies.
	 */
	public String phones;

	@Override
	protected String getPath() {
		return "/member/sendsmsinvite.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}
}
