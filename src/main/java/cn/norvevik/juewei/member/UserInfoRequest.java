/*
 * Names the user to look up; the no-argument constructor leaves userId at 0 until it is set.
 */
package cn.norvevik.juewei.member;

import cn.norvevik.juewei.net.ApiRequestV2;

public class UserInfoRequest extends ApiRequestV2{
	/**
	 * 要查找的用户id
	 */
	public int userId;
	
	public UserInfoRequest(){
		
	}
	
	public UserInfoRequest(int userId){
		this.userId=userId;
	}
	
	@Override
	protected String getPath() {
		return "/member/info.do?param=";
	}
	
	@Override
	protected String toJson() {
		return toJson(this);
	}
}
