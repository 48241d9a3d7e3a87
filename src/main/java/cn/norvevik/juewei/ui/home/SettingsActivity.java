/*
 * Fills the settings screen from the session user, the two weibo helpers' saved tokens and the
 * "push" flag in the "settings" preferences, then routes every tap through one onClick switch. The
 * weibo switches either start authorization or clear the binding. Login goes through LoginActivity
 * with request code 1011. onActivityResult hands every result to both helpers before it refreshes
 * the account row after a successful login.
 */
package cn.norvevik.juewei.ui.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.member2.CheckVersionTask;
import cn.norvevik.juewei.ui.BaseSwipeActivity;
import cn.norvevik.juewei.ui.share.IWeiboHelper.WeiboListener;
import cn.norvevik.juewei.ui.share.SinaWeiboHelper;
import cn.norvevik.juewei.ui.share.TencentWeiboHelper;
import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;

/**
 * 设置：帐号、微博绑定、推送开关、邀请好友、意见反馈、检查更新、关于、退出登录
 */
public class SettingsActivity extends BaseSwipeActivity implements View.OnClickListener {

	TextView nameText;

	ImageView portrait;

	View cancelAccountView;

	CheckBox sinaSwitch, tencentSwitch, pushSwitch;

	TextView sinaNameText, tencentNameText;

	SinaWeiboHelper sinaHelper;

	TencentWeiboHelper tencentHelper;

	WeiboListener tencentListener;

	CheckVersionTask updater;

	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		// This is the same "settings" preferences file that UserSession reads the saved login
		// from.
		prefs = getSharedPreferences("settings", MODE_PRIVATE);
		sinaHelper = new SinaWeiboHelper(this);
		tencentHelper = new TencentWeiboHelper(this);
		tencentListener = new TencentWeiboListener(this);
		updater = new CheckVersionTask(this);

		nameText = (TextView) findViewById(R.id.name);
		portrait = (ImageView) findViewById(R.id.portrait);
		cancelAccountView = findViewById(R.id.logout);
		sinaSwitch = (CheckBox) findViewById(R.id.sina_switch);
		sinaNameText = (TextView) findViewById(R.id.sina_name);
		tencentSwitch = (CheckBox) findViewById(R.id.tencent_switch);
		tencentNameText = (TextView) findViewById(R.id.tencent_name);
		pushSwitch = (CheckBox) findViewById(R.id.push_switch);
		// One listener serves all of these views, and onClick tells them apart by id.
		for (int id : new int[] { R.id.back, R.id.name, R.id.portrait, R.id.logout, R.id.sina_switch, R.id.tencent_switch,
				R.id.push_switch, R.id.invite_friend, R.id.advice, R.id.check_update, R.id.about }) {
			findViewById(id).setOnClickListener(this);
		}

		User user = UserSession.getUser(this);
		if (user != null) {
			nameText.setText(user.nickname);
			ImageLoader.displayWithImage(portrait, user.portrait, R.drawable.pic_list_head_default);
		} else {
			nameText.setText(R.string.click_to_login);
			cancelAccountView.setVisibility(View.GONE);
		}
		if (sinaHelper.isAccessTokenValid()) {
			sinaSwitch.setChecked(true);
			sinaNameText.setText(sinaHelper.getName());
		}
		if (tencentHelper.isAccessTokenValid()) {
			tencentSwitch.setChecked(true);
			tencentNameText.setText(tencentHelper.getNickName());
		}
		// Push defaults to on when the flag was never saved.
		pushSwitch.setChecked(prefs.getBoolean("push", true));
	}

	void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.name:
		case R.id.portrait:
			// Only a logged-out user (id 0) opens login; a tap while logged in does nothing.
			if (UserSession.getUserId(this) == 0) {
				startActivityForResult(new Intent(this, LoginActivity.class), 1011);
				overridePendingTransition(R.anim.push_bottom_in, 0);
			}
			break;
		case R.id.sina_switch:
			// The CheckBox has already flipped when onClick runs, so checked means the user wants
			// to bind; it is reset to unchecked here and stays off unless the authorization
			// changes it.
			if (sinaSwitch.isChecked()) {
				sinaSwitch.setChecked(false);
				sinaHelper.authorize(new SinaWeiboListener(this));
			} else {
				// Unchecking clears the saved binding and puts the default label back.
				sinaHelper.clear();
				sinaNameText.setText(R.string.sina_weibo);
			}
			break;
		case R.id.tencent_switch:
			if (tencentSwitch.isChecked()) {
				tencentSwitch.setChecked(false);
				// Unlike Sina, Tencent reuses the single listener made in onCreate.
				tencentHelper.authorize(tencentListener);
			} else {
				tencentHelper.clear();
				tencentNameText.setText(R.string.tencent_weibo);
			}
			break;
		case R.id.push_switch:
			// commit writes synchronously, so the flag is stored before this case returns.
			prefs.edit().putBoolean("push", pushSwitch.isChecked()).commit();
			break;
		case R.id.invite_friend:
			startActivity(new Intent(this, InviteFriendActivity.class));
			overridePendingTransition(R.anim.push_right_in, 0);
			break;
		case R.id.advice:
			startActivity(new Intent(this, AdviceActivity.class));
			break;
		case R.id.check_update:
			// The installed version code goes with the check, and UpgradeCheckTask receives the
			// answer.
			updater.checkVersion(Utils.getVersionCode(this), new UpgradeCheckTask(this));
			break;
		case R.id.about:
			startActivity(new Intent(this, AboutActivity.class));
			overridePendingTransition(R.anim.push_right_in, 0);
			break;
		case R.id.logout:
			new AlertDialog.Builder(this).setMessage("确定退出登录吗？")
					.setPositiveButton("退出", new LogoutClickListener(this)).setNegativeButton("取消", null).show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both helpers get every result, including the login's 1011.
		sinaHelper.authorizeCallback(requestCode, resultCode, data);
		tencentHelper.authorizeCallback(requestCode, resultCode, data);
		// After a successful login the user is read again for the name and picture, the logout row
		// shows again, and RESULT_OK tells the calling screen that the account changed.
		if (requestCode == 1011 && resultCode == RESULT_OK) {
			User user = UserSession.getUser(this);
			nameText.setText(user.nickname);
			ImageLoader.displayWithImage(portrait, user.portrait, R.drawable.pic_list_head_default);
			cancelAccountView.setVisibility(View.VISIBLE);
			setResult(RESULT_OK);
		}
	}
}
