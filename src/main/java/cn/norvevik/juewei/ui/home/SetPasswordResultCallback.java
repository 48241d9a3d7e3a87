/*
 * Completes a password reset once RegisterTask replies. It follows the same steps as a successful
 * login: on result 1 it stores the login type, mobile and new password in the settings
 * preferences, sends the login broadcast and a level broadcast with the current User, then
 * finishes the activity with RESULT_OK. Other result codes and transport failures hide the
 * progress view and show a toast.
 */
package cn.norvevik.juewei.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.member2.RegisterRequest;
import cn.norvevik.juewei.member2.RegisterTask;

class SetPasswordResultCallback extends EmptyApiCallback {
    
    final SetPasswordFragment fragment;
    private final RegisterTask loginApi;
    private final RegisterRequest loginRequest;
    private final LoginActivity activity;
    
    SetPasswordResultCallback(SetPasswordFragment fragment, RegisterTask loginApi, RegisterRequest loginRequest,
            LoginActivity activity) {
        this.fragment = fragment;
        this.loginApi = loginApi;
        this.loginRequest = loginRequest;
        this.activity = activity;
    }
    
    @Override
    public void onSuccess() {
        if (loginApi.getResultCode() == 1) {
            // 记录用户信息
            fragment.getActivity().getSharedPreferences("settings", 0).edit()
                    .putInt("login_type", loginRequest.loginType)
                    .putString("mobile", loginRequest.loginNumber)
                    .putString("password", loginRequest.password).commit();
            // 广播登陆事件
            final LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(fragment.getActivity());
            // commit() has already written the preferences synchronously, so the new password is
            // stored before anyone hears of the login.
            broadcaster.sendBroadcast(new Intent("android.action.jw.user.login"));
            // 通知等级变更
            final User user = UserSession.getUser(fragment.getActivity());
            final Intent intent = new Intent("android.action.jw.level.upgrade");
            intent.putExtra("user", user);
            broadcaster.sendBroadcast(intent);
            activity.hideProgress();
            // RESULT_OK tells whoever started the login activity that the user is now signed in.
            fragment.getActivity().setResult(Activity.RESULT_OK);
            fragment.getActivity().finish();
        } else {
            activity.hideProgress();
            fragment.showToast("密码错误");
        }
    }
    
    @Override
    public void onFailure(Throwable t, String strMsg) {
        // Progress was shown in submitPassword, so each path here hides it before the toast.
        activity.hideProgress();
        fragment.showToast("Sorry，登录失败");
    }
}
