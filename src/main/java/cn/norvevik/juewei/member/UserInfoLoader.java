/*
 * Fetches one user's info for the request passed to load and keeps the reply for getResponse.
 * Because response starts as an empty UserInfoResponse, getResponse returns an object before any
 * success, though its user field is then null.
 */
package cn.norvevik.juewei.member;

import android.content.Context;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;

public class UserInfoLoader extends SettingsApiCaller<UserInfoRequest, UserInfoResponse>{

	private UserInfoResponse response = new UserInfoResponse();
	
	public UserInfoLoader(Context context){
		super(context);
	}
	
	@Override
	protected void onFailure(int requestCode, UserInfoRequest request) {
		
	}

	@Override
	protected void onSuccess(int requestCode, UserInfoRequest content,
			UserInfoResponse result) {
		response = result;
	}
	
	public void load(UserInfoRequest request, ApiCallback callback){
		setRequest(request);
		super.execute(-1, callback);
	}
	
	public UserInfoResponse getResponse(){
		return response;
	}
}
