/*
 * Base activity for screens that can be closed by swiping from the edge. onCreate locks the screen
 * to portrait, reads the display size once, and sets the SwipeBackLayout shadow and an edge zone
 * half the screen wide. The upgrade receiver is created in the constructor, registered with
 * LocalBroadcastManager in onResume and unregistered in onPause, so only a resumed activity reacts
 * to level-up and app-upgrade broadcasts. finish and startActivityForResult replace the default
 * transitions.
 */
package cn.norvevik.juewei.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import cn.norvevik.jwdde.R;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class BaseSwipeActivity extends SwipeBackActivity {

	// ========支持侧滑退出(开始)===========
	private int mScreenWidth;
	private int mScreenHeight;

	// ========支持侧滑退出(结束)===========

	// ========自动版本更新(开始)========

	BroadcastReceiver upgradeReceiver;

	/**
	 * Registers one receiver for both the level-upgrade and app-upgrade actions. It is called from
	 * onResume, and each registration is matched by the unregister in onPause.
	 */
	private void initReceiver() {
		// 管理全局广播
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);

		IntentFilter pf = new IntentFilter("android.action.jw.level.upgrade");
		pf.addAction("android.action.jw.app.upgrade");
		lbm.registerReceiver(upgradeReceiver, pf);
	}

	// ========自动版本更新(结束)========

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any exception thrown while dispatching is printed and swallowed, and the event then
		// counts as not consumed (false).
		boolean dispatchResult = false;
		try {
			dispatchResult = super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dispatchResult;
	}

	public BaseSwipeActivity() {
		super();
		// The receiver keeps this activity so that level-up and update dialogs are shown on it.
		upgradeReceiver = new UpgradeReceiver(this);
	}

	@Override
	public void finish() {
		super.finish();
		// An enter animation of 0 keeps the screen underneath still while this one slides out to
		// the right.
		overridePendingTransition(0, R.anim.pop_right_out);
	}

	/**
	 * @return the mScreenWidth
	 */
	public int getScreenWidth() {
		return mScreenWidth;
	}

	/**
	 * @return the mScreenHeight
	 */
	public int getScreenHeight() {
		return mScreenHeight;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//禁用屏幕旋转
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// =======支持侧滑返回的功能(开始)===============
		if (this.mScreenWidth == 0 || this.mScreenHeight == 0) {
			final DisplayMetrics metrics = getResources().getDisplayMetrics();
			this.mScreenWidth = metrics.widthPixels;
			this.mScreenHeight = metrics.heightPixels;
		}
		// The edge zone is half the screen width. On a 1080-pixel-wide screen, a swipe starting
		// within 540 pixels of the tracked edge can drag the activity away.
		SwipeBackLayout sbl = getSwipeBackLayout();
		sbl.setShadow(R.drawable.shadow, 1);
		// 设置可以侧滑的宽度
		sbl.setEdgeSize(mScreenWidth / 2);
		// =======支持侧滑返回的功能(结束)===============
	}

	public void setSupportGestureBack(boolean isSupport) {

	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// Both animations are 0, so the started activity appears without a transition.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onPause() {
		// 注销消息接受者
		LocalBroadcastManager.getInstance(this).unregisterReceiver(upgradeReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		initReceiver();
		super.onResume();
	}
}
