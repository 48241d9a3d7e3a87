/*
 * Completes a login request for EditActivity. On result code 1 it stores the login type, number
 * and password in the settings preferences and broadcasts a login event. It then broadcasts a
 * level-upgrade event carrying the reloaded user and sets the activity result to OK. Finally it
 * either starts the portrait upload or closes the activity. Any other code, or a failed call,
 * closes the progress dialog and shows a toast, and the activity stays open.
 */
package cn.norvevik.juewei.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.member2.RegisterRequest;
import cn.norvevik.juewei.member2.RegisterTask;

class LoginCallback extends EmptyApiCallback {

    final EditActivity activity;
    private final RegisterTask request;
    private final RegisterRequest userInfo;

    LoginCallback(EditActivity activity, RegisterTask request, RegisterRequest userInfo) {
        this.activity = activity;
        this.request = request;
        this.userInfo = userInfo;
    }

    @Override
    public void onSuccess() {
        int responseCode = request.getResultCode();
        // Only code 1 is success; every other code is reported to the user as a wrong password.
        if (responseCode == 1) {
            SharedPreferences.Editor editor = activity.getSharedPreferences(
                    "settings",
                    Context.MODE_PRIVATE).edit();
            editor.putInt("login_type", userInfo.loginType)
                    .putString("mobile",
                            userInfo.loginNumber)
                    .putString("password",
                            userInfo.password).commit();
            // The login broadcast carries no data; the upgrade broadcast follows once
            // activity.user has been loaded, and carries it.
            LocalBroadcastManager manager = LocalBroadcastManager
                    .getInstance(activity.getApplicationContext());
            Intent intent = new Intent("android.action.jw.user.login");
            manager.sendBroadcast(intent);
            activity.user = UserSession.getUser(activity
                    .getApplicationContext());
            intent = new Intent("android.action.jw.level.upgrade");
            intent.putExtra("user", activity.user);
            manager.sendBroadcast(intent);
            activity.setResult(Activity.RESULT_OK);
            // With a portrait pending, the progress dialog and finishing are left to
            // PortraitUpdateCallback, which finishes only when isFromMobile is true.
            if (activity.portrait != null) {
                activity.uploadPortrait(activity.portrait);
            } else {
                activity.finish();
            }
        } else {
            activity.progressDialog.dismiss();
            activity.showToast("密码错误");
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.progressDialog.dismiss();
        activity.showToast("Sorry，登录失败");
    }
}
