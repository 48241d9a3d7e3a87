/*
 * Offers three ways to log in. Sina and Tencent Weibo go through their helpers' authorize calls
 * with SinaLoginListener and TencentLoginListener. Mobile login pushes a MobileInputFragment into
 * mobile_login_frame. register sends a RegisterRequest through the session's RegisterTask. On
 * result code 1 it saves the login type and unique key, broadcasts a login event and a level event
 * carrying the user, and finishes with RESULT_OK. onActivityResult forwards every result to both
 * helpers.
 */
package cn.norvevik.juewei.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.juewei.member2.RegisterRequest;
import cn.norvevik.juewei.member2.RegisterTask;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.ui.share.IWeiboHelper.WeiboListener;
import cn.norvevik.juewei.ui.share.SinaWeiboHelper;
import cn.norvevik.juewei.ui.share.TencentWeiboHelper;
import cn.norvevik.jwdde.R;

/**
 * 登录：新浪微博、腾讯微博或手机号 (手机号的各步是mobile_login_frame里的Fragment)
 */
public class LoginActivity extends FragmentActivity implements View.OnClickListener {

	TextView titleView;

	/** 正在授权时不再响应登录按钮 */
	boolean authorizing;

	/** 1 授权, 2 取用户资料 */
	int authStep;

	Dialog loadingDialog;

	SinaWeiboHelper sinaHelper;

	WeiboListener sinaCallback;

	TencentWeiboHelper tencentHelper;

	WeiboListener tencentCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		titleView = (TextView) findViewById(R.id.title);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.sina_login).setOnClickListener(this);
		findViewById(R.id.tencent_login).setOnClickListener(this);
		findViewById(R.id.mobile_login).setOnClickListener(this);
		// One dialog instance is shown and dismissed for every request.
		loadingDialog = new ProgressDialog(this);
		sinaHelper = new SinaWeiboHelper(this);
		sinaCallback = new SinaLoginListener(this);
		tencentHelper = new TencentWeiboHelper(this);
		tencentCallback = new TencentLoginListener(this);
	}

	@Override
	public void onClick(View v) {
		// While authorizing is true, every button is ignored, including back.
		if (authorizing) {
			return;
		}
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.sina_login:
			authorizing = true;
			// Each authorization starts at step 1, authorizing.
			authStep = 1;
			sinaHelper.authorize(sinaCallback);
			break;
		case R.id.tencent_login:
			authorizing = true;
			authStep = 1;
			tencentHelper.authorize(tencentCallback);
			break;
		case R.id.mobile_login:
			// Adding to the back stack makes the back key remove this fragment instead of closing
			// the activity.
			getSupportFragmentManager().beginTransaction().add(R.id.mobile_login_frame, new MobileInputFragment())
					.addToBackStack("mobile_input").commit();
			break;
		}
	}

	void showProgress() {
		loadingDialog.show();
	}

	void hideProgress() {
		loadingDialog.dismiss();
	}

	/** 用微博帐号登录 (未注册的由服务器注册) */
	void register(final RegisterRequest request) {
		final RegisterTask task = UserSession.getLoginManager(this);
		task.register(request, new EmptyApiCallback() {
			@Override
			public void onSuccess() {
				hideProgress();
				// Any result code other than 1 is reported like a network failure, and the
				// settings stay unchanged.
				if (task.getResultCode() != 1) {
					Toast.makeText(LoginActivity.this, "Sorry，登录失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// Mode 0 is MODE_PRIVATE. This writes the same "settings" file from which
				// PushService reads login_type for its polls, and it is saved before the
				// broadcasts are sent.
				getSharedPreferences("settings", 0).edit().putInt("login_type", request.loginType)
						.putString("unique_key", request.uniqueKey).commit();
				LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(LoginActivity.this);
				broadcaster.sendBroadcast(new Intent("android.action.jw.user.login"));
				Intent intent = new Intent("android.action.jw.level.upgrade");
				intent.putExtra("user", UserSession.getUser(LoginActivity.this));
				broadcaster.sendBroadcast(intent);
				// RESULT_OK tells the activity that started this login that it succeeded.
				setResult(Activity.RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				hideProgress();
				Toast.makeText(LoginActivity.this, "Sorry，登录失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requests are not filtered by code here; both helpers receive every result.
		sinaHelper.authorizeCallback(requestCode, resultCode, data);
		tencentHelper.authorizeCallback(requestCode, resultCode, data);
	}
}
