/*
 * Downloads an update package handed over as a DownloadFile in the "app_apk" extra by running
 * DownloadTask. It reports state in the notification bar: an ongoing progress notice under id 111,
 * then a completion or failure notice under id 112. The "isDownloading" flag in the "settings"
 * preferences keeps a second download from starting, and putPrefBoolean writes such flags. Both
 * the completion notice and installApk open the saved package with the system installer.
 */
package cn.norvevik.juewei;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import cn.norvevik.jwdde.R;

import java.io.File;
import java.io.Serializable;

/**
 * 升级服务：下载新版本安装包，通知栏显示进度，完成后安装
 */
public class UpdateService extends Service {

    /**
     * 下载文件结构
     */
    public static class DownloadFile implements Serializable {
        private static final long serialVersionUID = 1L;
        public int versionCode;
        public String fileName;
        /**
         * The package on disk is fileSavePath/fileName + ".apk", as built in installIntent.
         */
        public String fileSavePath;
        public String fileUrl;
    }

    NotificationManager notificationManager;

    Notification.Builder builder;

    Notification notification;

    PendingIntent pendingIntent;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service; the file is then null and
        // no download starts.
        DownloadFile file = intent == null ? null : (DownloadFile) intent.getSerializableExtra("app_apk");
        // 正在下载时不重复下载
        if (file != null && !getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("isDownloading", false)) {
            new DownloadTask(this).execute(file);
        }
        // START_NOT_STICKY means the service is not recreated after being killed, so an
        // interrupted download is not resumed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void putPrefBoolean(String key, boolean value) {
        // commit writes synchronously, so the flag is stored before the next onStartCommand reads
        // the same "settings" file.
        getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    private Notification.Builder newBuilder(String text) {
        return new Notification.Builder(this).setSmallIcon(R.drawable.icon_app)
                .setContentTitle(getString(R.string.app_name)).setContentText(text);
    }

    void showDownloadProgress() {
        // The intent is empty, so tapping the progress notice opens nothing.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
        // A maximum of 100 makes progress a percentage, and an ongoing notice cannot be swiped
        // away.
        builder = newBuilder("0%").setProgress(100, 0, false).setOngoing(true).setContentIntent(pendingIntent);
        notification = builder.build();
        notificationManager.notify(111, notification);
    }

    void showDownloadComplete(DownloadFile file) {
        PendingIntent install = PendingIntent.getActivity(this, 0, installIntent(file), 0);
        // This notice shares id 112 with the failure notice, so only the latest result shows; the
        // progress notice under id 111 is not cancelled here.
        notificationManager.notify(112, newBuilder(getString(R.string.download_complete))
                .setContentIntent(install).setAutoCancel(true).build());
    }

    void showDownloadFailed() {
        notificationManager.notify(112, newBuilder(getString(R.string.download_failed)).setAutoCancel(true).build());
    }

    private Intent installIntent(DownloadFile file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // For example, save path "/sdcard/dl" and name "app" give /sdcard/dl/app.apk.
        intent.setDataAndType(Uri.fromFile(new File(file.fileSavePath, file.fileName + ".apk")),
                "application/vnd.android.package-archive");
        // This flag is required because startActivity is called from a Service rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    void installApk(DownloadFile file) {
        startActivity(installIntent(file));
    }
}
