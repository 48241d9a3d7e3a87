/*
 * Delayed task that tells local receivers an upgrade is available. It sends
 * android.action.jw.app.upgrade with the upgrade's remark and the prepared DownloadFile as extras,
 * through the application of the service owning the StartupCallback.
 */
package cn.norvevik.juewei;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.norvevik.juewei.UpdateService.DownloadFile;
import cn.norvevik.juewei.db.entity.UpdateInfo;

/**
 * 升级通知延时任务
 * 
 */
class UpgradeBroadcastTask implements Runnable {

    /** 父亲 */
    final StartupCallback parent;

    /** 升级信息 */
    private final UpdateInfo upgrade;

    /** 下载文件 */
    private final DownloadFile fileStruct; 

    /**
     * 创建任务
     * 
     * @param parent
     *            父亲
     * @param upgrade
     *            升级信息
     * @param fileStruct
     *            下载文件
     */
    UpgradeBroadcastTask(StartupCallback parent, UpdateInfo upgrade, DownloadFile fileStruct) {
        this.parent = parent;
        this.upgrade = upgrade;
        this.fileStruct = fileStruct;
    }

    @Override
    public void run() {
        Intent intent = new Intent("android.action.jw.app.upgrade");
        intent.putExtra("remark", upgrade.remark);
        // Passing DownloadFile as an extra requires it to be Serializable or Parcelable; receivers
        // read it back under the key app_apk.
        intent.putExtra("app_apk", fileStruct);
        LocalBroadcastManager.getInstance(parent.service.getApplication()).sendBroadcast(intent);
    }

}
