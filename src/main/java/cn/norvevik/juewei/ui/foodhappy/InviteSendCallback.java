/*
 * Handles the result of an invite send by reading the SendMessageTask's response after the call
 * completes.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.util.Log;

import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.member2.SendMessageResponse;
import cn.norvevik.juewei.member2.SendMessageTask;

class InviteSendCallback extends EmptyApiCallback {
	private final SendMessageTask request;
	final FoodHappyAdapter adapter;

	InviteSendCallback(FoodHappyAdapter adapter, SendMessageTask request) {
		this.adapter = adapter;
		this.request = request;
	}

	@Override
	public void onSuccess() {
		SendMessageResponse response = this.request.response;
		if (response != null) {
			// ret 1 leaves the waiting dialog up for the delayed success toast, and ret 2
			// dismisses it and shows the decline toast. Any other ret, a null response or a failed
			// call shows the error toast, which also dismisses the waiting dialog.
			if (response.ret == 1) {
				Log.i("请TA吃", "发送成功");
				adapter.scheduleInviteSuccess();
			} else if (response.ret == 2) {
				adapter.waitingDialog.dismiss();
				// 拒绝了请TA吃
				adapter.showInviteFailure();
			} else {
				adapter.showErrorToast("Sorry，发送失败");
			}
		} else {
			adapter.showErrorToast("Sorry，发送失败");
		}
	}
	
	@Override
	public void onFailure(Throwable throwable, String s) {
		adapter.showErrorToast("Sorry，发送失败");
	}
}
