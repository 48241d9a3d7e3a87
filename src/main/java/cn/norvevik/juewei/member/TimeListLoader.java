/*
 * Fetches a dish's time list. Callers set id and userId on the public request, call load, and then
 * read the public response, which stays null until a success.
 */
package cn.norvevik.juewei.member;

import android.content.Context;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;

public class TimeListLoader extends SettingsApiCaller<TimeListRequest, TimeListResponse> {

	public TimeListResponse response;
	public TimeListRequest request;
	public TimeListLoader(Context context) {
		super(context);
		request = new TimeListRequest();
	}

	@Override
	protected void onFailure(int requestCode, TimeListRequest content) {

		
	}

	@Override
	protected void onSuccess(int requestCode, TimeListRequest content,
			TimeListResponse result) {
		response = result;
	}

	public void load(ApiCallback callback) {
		setRequest(request);
		super.execute(-1, callback);
	}

}
