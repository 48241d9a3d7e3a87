/*
 * Carries the acting user id, the target id and a type to the follow endpoint; toJson passes the
 * whole object to the inherited serializer.
 */
package cn.norvevik.juewei.member;

import cn.norvevik.juewei.net.ApiRequestV2;

/**
 * 通过用户id，添加或取消关注
 *
 */
public class AttendRequest extends ApiRequestV2{
	public int userId;
	public int destinationId;
	public int type;
	
	public AttendRequest(int userId,int destinationId,int type){
		this.userId = userId;
		this.destinationId = destinationId;
		this.type = type;
	}
	
	@Override
	protected String getPath() {
		return "/member/addorcancelattend.do?param=";
	}
	
	@Override
	protected String toJson() {
		return toJson(this);
	}
}
