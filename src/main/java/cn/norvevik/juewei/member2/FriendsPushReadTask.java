/*
 * Sends the friends-push read mark for a user under id -1. The task keeps no reply of its own
 * because both of its callbacks are empty, so the caller has to rely on the ApiCallback it passes
 * in.
 */
package cn.norvevik.juewei.member2;

import android.content.Context;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;

public class FriendsPushReadTask extends SettingsApiCaller<FriendsPushReadRequest, FriendsPushReadResponse> {

	public FriendsPushReadTask(Context context) {
		super(context);
	}

	@Override
	protected void onSuccess(int id, FriendsPushReadRequest request, FriendsPushReadResponse response) {
	}

	@Override
	protected void onFailure(int id, FriendsPushReadRequest request) {
	}

	public void readFriendsPush(int userId, ApiCallback callback) {
		FriendsPushReadRequest request = new FriendsPushReadRequest(userId);
		super.setRequest(request);
		super.execute(-1, callback);
	}
}
