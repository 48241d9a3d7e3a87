/*
 * Request body for updating a user's profile, serialized from userId, sex, province, city,
 * birthday, signature and nickname.
 */
package cn.norvevik.juewei.member2;

import cn.norvevik.juewei.net.ApiRequestV2;

public class UpdateInfoRequest extends ApiRequestV2 {

	@Override
	protected String getPath() {
		return "/member/infoupdate.do?param=";
	}

	public int userId;

	public int sex;

	public String province;

	public String city;

	public String birthday;

	public String signature;

	public String nickname;

	@Override
	protected String toJson() {
		return toJson(this);
	}

}
