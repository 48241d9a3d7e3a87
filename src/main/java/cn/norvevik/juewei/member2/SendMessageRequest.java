/*
 * Request body for one chat message: sender, receiver, type, product reference and text, all set
 * directly by the caller.
 */
package cn.norvevik.juewei.member2;

import cn.norvevik.juewei.net.ApiRequestV2;

public class SendMessageRequest extends ApiRequestV2 {

	public int userId;

	public int destinationId;

	public int type;

	public int productId;

	public int productType;

	public String content;

	@Override
	protected String getPath() {
		return "/member/sendmessage.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}
}
