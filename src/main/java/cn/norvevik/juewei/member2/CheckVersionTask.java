/*
 * Sends a version check and keeps the last successful reply in a public field, which callers read
 * once their callback has fired. checkVersion builds the request, hands it to the inherited caller
 * and runs it under id -1.
 */
package cn.norvevik.juewei.member2;

import android.content.Context;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;

public class CheckVersionTask extends SettingsApiCaller<CheckVersionRequest, CheckVersionResponse> {

	/**
	 * Starts as an empty response rather than null, so it can be read before any call succeeds.
	 */
	public CheckVersionResponse response = new CheckVersionResponse();

	public CheckVersionTask(Context context) {
		super(context);
	}

	@Override
	protected void onSuccess(int id, CheckVersionRequest request, CheckVersionResponse response) {
		this.response = response;
	}

	/**
	 * A failure leaves the previously stored reply in place.
	 */
	@Override
	protected void onFailure(int id, CheckVersionRequest request) {
	}

	public void checkVersion(int appVer, ApiCallback callback) {
		CheckVersionRequest request = new CheckVersionRequest(appVer);
		super.setRequest(request);
		super.execute(-1, callback);
	}

}
