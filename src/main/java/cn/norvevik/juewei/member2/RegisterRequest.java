/*
 * Request body for registering or logging in, serialized from its public fields. RegisterTask
 * fills in macAddr, timeNode and the encrypted password before sending.
 */
package cn.norvevik.juewei.member2;

import cn.norvevik.juewei.net.ApiRequestV2;

public class RegisterRequest extends ApiRequestV2 {

	@Override
	protected String getPath() {
		return "/member/regist.do?param=";
	}

	public int operateType;

	public int loginType;

	public String macAddr;

	public String loginNumber;

	public String password;

	public String accessToken;

	public String uniqueKey;

	public int sex;

	public String province;
	public String city;
	public String signature;
	public String nickname;
	public String portrait;
	/**
	 * Node of the last saved notifications; on success it is compared with the reply's node to
	 * decide whether notifications are stored.
	 */
	public int timeNode;
	public String birthday;

	@Override
	protected String toJson() {
		return toJson(this);
	}

}
