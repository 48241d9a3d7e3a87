/*
 * Sends an invite request built by the caller under id -1 and keeps the successful reply. The
 * reply can be read directly or as a code through getResultCode.
 */
package cn.norvevik.juewei.member2;

import android.content.Context;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;

public class InviteSmsTask extends SettingsApiCaller<InviteSmsRequest, InviteSmsResponse> {

	public InviteSmsResponse response;

	public InviteSmsTask(Context context) {
		super(context);
	}

	@Override
	protected void onSuccess(int id, InviteSmsRequest request, InviteSmsResponse response) {
		switch (id) {
		case -1:
			this.response = response;
			break;
		}
	}

	@Override
	protected void onFailure(int id, InviteSmsRequest request) {
	}

	public void sendInviteSms(InviteSmsRequest request, ApiCallback callback) {
		super.setRequest(request);
		super.execute(-1, callback);
	}

	public int getResultCode() {
		// Returns 0 while no reply is stored, otherwise the reply's ret.
		return response == null ? 0 : response.ret;
	}
}
