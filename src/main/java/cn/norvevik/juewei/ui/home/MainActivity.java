/*
 * Hosts the app's home screen: the activity window is wrapped by a sliding menu with a left menu
 * pane and a right message pane. Both panes are filled with fragments only on first creation, so
 * after a restore the fragment manager brings back the existing ones. Pages call into the activity
 * to toggle the menu, show the new-message tip, show or hide the loading overlay and reach the
 * start image. While in front it listens for the local level and app upgrade broadcasts, and it
 * passes every activity result to whichever weibo helper a page has set.
 */
package cn.norvevik.juewei.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvevik.juewei.ui.UpgradeReceiver;
import cn.norvevik.juewei.ui.share.SinaWeiboHelper;
import cn.norvevik.juewei.ui.share.TencentWeiboHelper;
import cn.norvevik.jwdde.R;

import com.slidingmenu.lib.SlidingMenu;

/**
 * 主界面：左侧菜单、右侧消息面板、页面容器、加载遮罩和启动图
 */
public class MainActivity extends FragmentActivity {

	/**
	 * Created in onCreate and attached to the window; getMenu returns null before that.
	 */
	private SideMenu menu;

	private View tipView;

	private View startImage;

	private View loadingView;

	/** 正在授权的微博 (由页面设置), 授权结果经onActivityResult转给它们 */
	public SinaWeiboHelper sinaWeiboHelper;

	public TencentWeiboHelper tencentWeiboHelper;

	/** 升级和等级提示, 只在前台时注册 */
	private BroadcastReceiver upgradeReceiver = new UpgradeReceiver(this);

	/**
	 * 侧滑菜单，带新消息提示
	 */
	public class SideMenu extends SlidingMenu {

		SideMenu(Context context) {
			super(context);
		}

		/** 菜单按钮上的新消息提示 */
		public void setHasNewMessage(boolean hasNewMessage) {
			// tipView belongs to the outer activity, so this works only after onCreate has looked
			// it up.
			tipView.setVisibility(hasNewMessage ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 禁用屏幕旋转
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_main);
		tipView = findViewById(R.id.tip);
		startImage = findViewById(R.id.start_image);
		loadingView = findViewById(R.id.loading);

		menu = new SideMenu(this);
		// An open menu leaves a fifth of the screen width of content showing; for example, 1080 px
		// wide gives a 216 px strip.
		menu.setBehindOffset(getResources().getDisplayMetrics().widthPixels / 5);
		// The frames carry the ids that the fragment transaction below targets, so they are set as
		// menu panes before that commit runs.
		menu.setMenu(newFrame(R.id.menu_frame));
		menu.setSecondaryMenu(newFrame(R.id.message_frame));
		menu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		// On a restore the fragment manager re-adds the saved fragments, and adding them again
		// would stack duplicates.
		if (savedInstanceState == null) {
			// 左侧菜单 (它打开第一页; 启动参数如long_time_no_login交给它) 和右侧消息面板, 页面按tag找它们
			HomeMenuFragment homeMenu = new HomeMenuFragment();
			homeMenu.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.menu_frame, homeMenu, "menu")
					.add(R.id.message_frame, new MessageFragment(), "message").commit();
		}
		findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.toggle(true);
			}
		});
	}

	private View newFrame(int id) {
		FrameLayout frame = new FrameLayout(this);
		frame.setId(id);
		return frame;
	}

	public SideMenu getMenu() {
		return menu;
	}

	public View getTipView() {
		return tipView;
	}

	public View getStartImage() {
		return startImage;
	}

	public void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}

	public void dismissLoading() {
		loadingView.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter("android.action.jw.level.upgrade");
		filter.addAction("android.action.jw.app.upgrade");
		// Registered in onResume and removed in onPause, so the receiver is active only while the
		// activity is in front; the two calls must stay paired.
		LocalBroadcastManager.getInstance(this).registerReceiver(upgradeReceiver, filter);
	}

	@Override
	protected void onPause() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(upgradeReceiver);
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 页面的Fragment由FragmentActivity转交
		super.onActivityResult(requestCode, resultCode, data);
		// Either helper may be null when no page is authorizing; a set helper is handed every
		// result, whatever the request code.
		if (sinaWeiboHelper != null)
			sinaWeiboHelper.authorizeCallback(requestCode, resultCode, data);
		if (tencentWeiboHelper != null)
			tencentWeiboHelper.authorizeCallback(requestCode, resultCode, data);
	}
}
