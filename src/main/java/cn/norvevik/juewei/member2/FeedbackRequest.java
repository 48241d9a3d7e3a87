/*
 * Request body for submitting a user's feedback text, serialized from the public userId and
 * content fields.
 */
package cn.norvevik.juewei.member2;

import cn.norvevik.juewei.net.ApiRequestV2;

public class FeedbackRequest extends ApiRequestV2 {

	@Override
	protected String getPath() {
		return "/member/feedback.do?param=";
	}

	public int userId;
	public String content;

	@Override
	protected String toJson() {
		return toJson(this);
	}
	
	
	
	public FeedbackRequest(int userId, String content) {
		super();
		this.userId = userId;
		this.content = content;
	}

}
