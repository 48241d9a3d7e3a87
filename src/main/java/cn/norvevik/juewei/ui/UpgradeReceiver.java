/*
 * Receiver for the two upgrade broadcasts registered by BaseSwipeActivity. A level upgrade passes
 * the serialized User to LevelUpHelper. An app upgrade shows the update dialog on the stored
 * activity, with the remark and download file taken from the intent, but only while the
 * remind_upgrade setting is true.
 */
package cn.norvevik.juewei.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.norvevik.juewei.UpdateService.DownloadFile;
import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.util.LevelUpHelper;
import cn.norvevik.juewei.util.Utils;

public class UpgradeReceiver extends BroadcastReceiver {

	final Activity activity;

	public UpgradeReceiver(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("android.action.jw.level.upgrade")) {
			User user = (User) intent.getSerializableExtra("user");
			// An intent without a user extra is ignored.
			if (user != null) {
				LevelUpHelper.checkLevelUp(activity, user);
			}
		} else if (action.equals("android.action.jw.app.upgrade")) {
			final SharedPreferences setting = context.getSharedPreferences(
					"settings", 0);
			boolean remind = setting.getBoolean("remind_upgrade", true);
			if (remind) {
				String remark = intent.getStringExtra("remark");
				DownloadFile downloadFile = (DownloadFile) intent
						.getSerializableExtra("app_apk");
				Utils.showUpdateDialog(activity, true, remark, downloadFile);
				// The flag is cleared after the dialog, so later app-upgrade broadcasts show
				// nothing while it stays false.
				setting.edit().putBoolean("remind_upgrade", false).commit();
			}
		}
	}
}
