/*
 * Logs out from the confirmation dialog. It deletes the stored login keys, ends the session,
 * clears both weibo bindings and resets the settings views. It then sets RESULT_OK and broadcasts
 * a logout intent through LocalBroadcastManager.
 */
package cn.norvevik.juewei.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.view.View;

import cn.norvevik.jwdde.R;

class LogoutClickListener implements OnClickListener {
	LogoutClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// commit writes the removals synchronously, before the session is ended.
		this.activity.getSharedPreferences("settings", Context.MODE_PRIVATE)
				.edit().remove("login_type").remove("unique_key")
				.remove("mobile").remove("password").commit();
		UserSession.logout(this.activity.getApplicationContext());
		this.activity.sinaHelper.clear();
		this.activity.sinaSwitch.setChecked(false);
		this.activity.sinaNameText.setText(R.string.sina_weibo);
		this.activity.tencentHelper.clear();
		this.activity.tencentSwitch.setChecked(false);
		this.activity.tencentNameText.setText(R.string.tencent_weibo);
		this.activity.nameText.setText(R.string.click_to_login);
		this.activity.portrait
				.setImageResource(R.drawable.pic_list_head_default);
		this.activity.cancelAccountView.setVisibility(View.GONE);
		this.activity.setResult(Activity.RESULT_OK);
		dialogInterface.dismiss();
		// Only receivers registered with the local broadcast manager for this action get the
		// intent.
		Intent intent = new Intent("android.action.jw.user.logout");
		android.support.v4.content.LocalBroadcastManager.getInstance(this.activity.getApplicationContext())
				.sendBroadcast(intent);
	}
	
	final SettingsActivity activity;
}
