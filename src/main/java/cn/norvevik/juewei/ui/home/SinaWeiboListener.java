/*
 * Shows the outcome of a Sina Weibo binding in the settings screen. Success shows the bound name
 * and turns the switch on. Failure restores the default label, turns the switch off and shows a
 * toast.
 */
package cn.norvevik.juewei.ui.home;

import cn.norvevik.juewei.ui.share.IWeiboHelper.WeiboListener;
import cn.norvevik.jwdde.R;

class SinaWeiboListener implements WeiboListener {
	SinaWeiboListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		this.activity.sinaNameText.setText(this.activity.sinaHelper.getName());
		this.activity.sinaSwitch.setChecked(true);
	}

	@Override
	public void onFailure(String message) {
		this.activity.sinaNameText.setText(R.string.sina_weibo);
		this.activity.sinaSwitch.setChecked(false);
		this.activity.showToast(message + "，微博绑定失败！");
	}

	final SettingsActivity activity;
}
