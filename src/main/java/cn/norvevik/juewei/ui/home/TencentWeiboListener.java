/*
 * Handles Tencent Weibo binding in two stages that share one listener. The first success means
 * authorization is done, so the user info is requested. The second success shows the nickname,
 * turns the switch on and sets the stage back to 1. Any failure restores the default label, turns
 * the switch off and shows a toast.
 */
package cn.norvevik.juewei.ui.home;

import cn.norvevik.juewei.ui.share.IWeiboHelper.WeiboListener;
import cn.norvevik.jwdde.R;

class TencentWeiboListener implements WeiboListener {
	TencentWeiboListener(SettingsActivity activity) {
		this.activity = activity;
		this.stage = 1;
	}

	@Override
	public void onSuccess() {
		switch (this.stage) {
			case 1:
				this.stage = 2;
				// The request goes to the activity's tencentListener. For this stage logic to see
				// the reply, that must be this same object.
				this.activity.tencentHelper.getUserinfo(this.activity.tencentListener);
				break;
			case 2:
				this.stage = 1;
				String weiboName = this.activity.tencentHelper
						.getNickName();
				this.activity.tencentNameText.setText(weiboName);
				this.activity.tencentSwitch.setChecked(true);
				break;
			default:
				break;
		}
	}

	@Override
	public void onFailure(String message) {
		// stage is not changed here, so a failure during the info request leaves the stage at 2.
		this.activity.tencentNameText.setText(R.string.tencent_weibo);
		this.activity.tencentSwitch.setChecked(false);
		this.activity.showToast(message + "，微博绑定失败！");
	}

	final SettingsActivity activity;
	private int stage;
}
