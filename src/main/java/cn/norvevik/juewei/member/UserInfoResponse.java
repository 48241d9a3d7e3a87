/*
 * Reply holding the looked-up user's UserInfo.
 */
package cn.norvevik.juewei.member;

import cn.norvevik.juewei.net.ApiResponse;
import cn.norvevik.juewei.db.entity.UserInfo;

public class UserInfoResponse extends ApiResponse{

	public UserInfo user;
}
