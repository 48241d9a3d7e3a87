/*
 * Launch screen. onCreate logs in through UserSession, starts PushService and posts SplashRunnable
 * to run one second later. The runnable calls enterApp, which finishes this activity and opens the
 * guide on a first run or MainActivity otherwise. onDestroy removes the pending runnable, so
 * leaving early does not open another screen.
 */
package cn.norvevik.juewei.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import cn.norvevik.juewei.PushService;
import cn.norvevik.juewei.ui.home.MainActivity;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.jwdde.R;

public class SplashActivity extends Activity {

	final int splashDelay = 1000;

	private Handler handler = new Handler();

	Runnable enterRunnable = new SplashRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//禁用屏幕旋转
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_splash);

		//登录
		UserSession.login(this);
		//启动推送服务
		startService(new Intent(this, PushService.class));

		//等待进入
		handler.postDelayed(enterRunnable, splashDelay);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(enterRunnable);
		super.onDestroy();
	}

	private void prepareHome() {

	}

	private void openGuide() {
		startActivity(new Intent(this, GuideActivity.class));
	}

	private void openMain() {
		startActivity(new Intent(this, MainActivity.class));
	}

	protected void enterApp() {
		SharedPreferences pref = getSharedPreferences("settings", 0);
		// A missing key counts as true, so a fresh install shows the guide. The flag is then
		// written as false, and later launches go straight to the main screen.
		boolean guide = pref.getBoolean("guide", true);

		// The splash is finished so that it is not returned to from the next screen.
		finish();
		if (guide) {
			// 第一次启动时显示引导页
			openGuide();
			// commit writes the flag synchronously before enterApp returns.
			pref.edit().putBoolean("guide", false).commit();
		} else {
			// 否则启动后直接进主页
			prepareHome();
			openMain();
		}
		overridePendingTransition(0, 0);
	}
}
