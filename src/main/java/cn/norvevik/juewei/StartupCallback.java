/*
 * Handles a successful startup call by caching the start-screen advert and scheduling an upgrade
 * prompt. With an advert, its id, image path, start and end times are committed, and the path goes
 * out in the android.action.jw.dynamiccover local broadcast. Without one, the preferences are
 * cleared. With upgrade info, a DownloadFile is filled in and an UpgradeBroadcastTask runs on the
 * service handler 5 seconds later. A null response does nothing.
 */
package cn.norvevik.juewei;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import cn.norvevik.juewei.UpdateService.DownloadFile;
import cn.norvevik.juewei.db.entity.Advert;
import cn.norvevik.juewei.db.entity.UpdateInfo;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.net.push.ApnsPresenter;
import cn.norvevik.juewei.net.push.ApnsResponse;
import cn.norvevik.jwdde.R;

/**
 * 启动完的回调
 */
class StartupCallback extends EmptyApiCallback {

    /** 所属服务 */
    final PushService service;

    /** 接口调用 */
    private final ApnsPresenter presenter;

    /** 首选项 */
    private final SharedPreferences preferences;

    /**
     * 创建回调
     * 
     * @param self
     *            所属服务
     * @param presenter
     *            接口调用
     * @param preferences
     *            首选项
     */
    StartupCallback(PushService self, ApnsPresenter presenter, SharedPreferences preferences) {
        super();
        this.service = self;
        this.presenter = presenter;
        this.preferences = preferences;
    }

    @Override
    public void onSuccess() {
        // 保存广告
        ApnsResponse response = presenter.result;
        if (response != null) {
            Advert advert = response.startImg;
            if (advert != null) { // 没有广告时清除上次留存的广告
                // The values are committed before the broadcast is sent, so receivers of the path
                // find the matching times stored.
                preferences.edit().putString("id", advert.id).putString("path", advert.imagePath)
                        .putInt("starttime", advert.startTime).putInt("endtime", advert.endTime).commit(); // 保存
                // 发送通知
                Intent act = new Intent("android.action.jw.dynamiccover");
                act.putExtra("path", advert.imagePath);
                LocalBroadcastManager.getInstance(service.getApplication()).sendBroadcast(act);
            } else {
                // clear() removes every key in this preferences object, not just the four advert
                // keys.
                preferences.edit().clear().commit();
            }

            // 升级提示
            UpdateInfo upgrade = response.upgrade;
            if (upgrade != null) {
                final DownloadFile fileStruct = new DownloadFile();
                fileStruct.versionCode = upgrade.appVer;
                // The app name carries no extension; DownloadTask adds .apk once the download
                // completes.
                fileStruct.fileName = service.getResources().getString(R.string.app_name);
                // App-specific external files directory for type files, plus /demoapp/;
                // DownloadTask creates missing directories.
                fileStruct.fileSavePath = service.getExternalFilesDir("files") + "/demoapp/";
                fileStruct.fileUrl = upgrade.url;
                // 延迟5秒发送升级通知
                service.handler.postDelayed(new UpgradeBroadcastTask(this, upgrade, fileStruct), 5000);
            }
        }
    }

}
