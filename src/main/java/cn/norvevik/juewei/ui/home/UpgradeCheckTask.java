/*
 * Handles the result of a version check for SettingsActivity. When the response carries upgrade
 * data, it fills a DownloadFile with the version, name, save path and URL and shows the update
 * dialog. Otherwise it shows the dialog in its no-update form.
 */
package cn.norvevik.juewei.ui.home;

import cn.norvevik.juewei.UpdateService.DownloadFile;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.jwdde.R;
import cn.norvevik.juewei.util.Utils;

/**
 * 版本更新任务
 */
class UpgradeCheckTask extends EmptyApiCallback {
	UpgradeCheckTask(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		// Either a missing response or a missing upgrade part is treated as having no update.
		if (this.activity.updater.response != null
				&& this.activity.updater.response.upgrade != null) {
			DownloadFile file = new DownloadFile();
			file.versionCode = this.activity.updater.response.upgrade.appVer;
			file.fileName = this.activity.getResources().getString(R.string.app_name);
			// The file goes into an "acme" folder inside the app's external "files" directory.
			file.fileSavePath = this.activity.getExternalFilesDir("files")
					+ "/acme/";
			file.fileUrl = this.activity.updater.response.upgrade.url;
			Utils.showUpdateDialog(this.activity, true,
					this.activity.updater.response.upgrade.remark, file);
		} else {
			Utils.showUpdateDialog(this.activity, false, "", null);
		}
	}

	final SettingsActivity activity;
}
