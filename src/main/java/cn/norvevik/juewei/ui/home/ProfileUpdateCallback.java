/*
 * Completes a profile update request for EditActivity. On success or failure it closes the
 * progress dialog and gives the commit button its listener back. When the service response has ret
 * 1, the submitted nickname, sex, province, city, birthday and signature are copied onto the
 * cached user and saved locally. It then sends a user-edit broadcast, and the activity finishes
 * with RESULT_OK.
 */
package cn.norvevik.juewei.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.member2.UpdateInfoRequest;
import cn.norvevik.juewei.member2.UpdateInfoResponse;

class ProfileUpdateCallback extends EmptyApiCallback {

    final EditActivity activity;
    private final UpdateInfoRequest profile;

    ProfileUpdateCallback(EditActivity activity, UpdateInfoRequest profile) {
        this.activity = activity;
        this.profile = profile;
    }

    @Override
    public void onSuccess() {
        activity.progressDialog.dismiss();
        activity.commitView.setOnClickListener(activity);
        UpdateInfoResponse response = activity.profileService.response;
        // With no response, or a ret other than 1, the activity stays open with the form as
        // entered.
        if (response == null) {
            return;
        }
        if (response.ret == 1) {
            // Only the fields the request carried are copied; other user fields keep their cached
            // values.
            activity.user.nickname = profile.nickname;
            activity.user.sex = profile.sex;
            activity.user.province = profile.province;
            activity.user.city = profile.city;
            activity.user.birthday = profile.birthday;
            activity.user.signature = profile.signature;
            activity.profileService.saveUser(activity.user);
            Intent intent = new Intent("android.action.jw.user.edit");
            LocalBroadcastManager
                    .getInstance(activity.getApplicationContext()).sendBroadcast(intent);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.progressDialog.dismiss();
        activity.commitView.setOnClickListener(activity);
    }
}
