/*
 * On creation it sends one startup sync carrying the user id, the MAC address and the id of the
 * stored start image, then posts two tasks to a main-thread handler: a foreground and network
 * check, and a push poll. slowlyPush registers with the push endpoint and passes a running poll
 * number to PushCallback. reportPushes reloads the message list and leaves the pushes with
 * MessageCallback. Login reminders use the fixed id 100. Push notifications take consecutive ids
 * from 101, so several can show at once. onDestroy takes both tasks off the handler.
 */
package cn.norvevik.juewei;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import cn.norvevik.juewei.db.entity.Notice;
import cn.norvevik.juewei.member2.NotifyListTask;
import cn.norvevik.juewei.net.push.ApnsPresenter;
import cn.norvevik.juewei.net.push.ApnsRequest;
import cn.norvevik.juewei.net.push.PushRegisterPresenter;
import cn.norvevik.juewei.ui.SplashActivity;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;

import java.util.List;

/**
 * 推送服务：启动时同步标签、水印、启动图和升级信息，之后定时拉取推送并检测网络
 */
public class PushService extends Service {

    /** 异地登录提醒的通知号 */
    static final int LOGIN_NOTIFY_ID = 100;

    /** 推送消息的起始通知号 */
    static final int PUSH_NOTIFY_ID = 101;

    /**
     * A Handler created during field initialisation binds to the thread that constructs the
     * service, which is the main thread, so both tasks run there.
     */
    Handler handler = new Handler();

    Runnable foregroundCheckTask = new NetworkCheckTask(this);

    Runnable pushPollTask = new PushSwitchChecker(this);

    /**
     * Assigned in onCreate; slowlyPush reads the saved login type from it.
     */
    SharedPreferences prefs;

    private NotificationManager notificationManager;

    /** 拉取次数 */
    private int pollCount;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // 启动同步
        SharedPreferences startImage = getSharedPreferences("start_image", Context.MODE_PRIVATE);
        ApnsRequest request = new ApnsRequest();
        request.userId = UserSession.getUserId(this);
        request.macAddr = Utils.getMacAddress(this);
        // Null when no start image has been stored yet, and the sync request then carries no start
        // id.
        request.startId = startImage.getString("id", null);
        ApnsPresenter presenter = new ApnsPresenter(this);
        presenter.sync(request, new StartupCallback(this, presenter, startImage));

        // Both tasks are posted only after the sync request has been sent, and onDestroy removes
        // them again.
        handler.post(foregroundCheckTask);
        handler.post(pushPollTask);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system recreate the service after it is killed; onCreate then
        // sends the sync again and reposts both tasks.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Without this, the pending runnables would still run after the service is destroyed.
        handler.removeCallbacks(foregroundCheckTask);
        handler.removeCallbacks(pushPollTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    boolean isAppForeground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // The match is on the package name, the app's main process. If no process list is
                // returned, or that process is not in it, the result is false.
                if (info.processName.equals(getPackageName())) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only when the network is connected, not when it is merely connecting.
        return info != null && info.isConnected();
    }

    /**
     * 拉取推送
     */
    void slowlyPush(int userId) {
        PushRegisterPresenter presenter = new PushRegisterPresenter(this);
        // pollCount is incremented before use, so the first poll passes 1 and the second passes 2.
        // The count never resets while the service lives. login_type is 0 when no login has been
        // saved.
        presenter.register(prefs.getInt("login_type", 0), userId, Utils.getMacAddress(this),
                new PushCallback(this, presenter, ++pollCount));
    }

    /**
     * 有新推送时刷新消息列表，再提醒用户
     */
    void reportPushes(int position, List<Notice> pushes) {
        Log.i("推送", "第" + position + "次拉取，新推送" + pushes.size() + "条");
        NotifyListTask task = new NotifyListTask(this);
        task.loadNotifyList(UserSession.getUserId(this), new MessageCallback(this, pushes));
    }

    void showLoginReminder(Notice notice) {
        notify(LOGIN_NOTIFY_ID, notice.content);
    }

    void showPushNotifications(List messages) {
        for (int i = 0; i < messages.size(); i++) {
            // Ids are 101 + i, so three messages get ids 101, 102 and 103. The next batch starts
            // again at 101 and replaces notifications that share an id.
            notify(PUSH_NOTIFY_ID + i, ((Notice) messages.get(i)).content);
        }
    }

    private void notify(int id, String text) {
        Intent intent = new Intent(this, SplashActivity.class);
        // The notification id doubles as the request code, so each notification gets its own
        // PendingIntent instead of FLAG_UPDATE_CURRENT rewriting a shared one.
        PendingIntent pi = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification n = new Notification.Builder(this).setSmallIcon(R.drawable.icon_app)
                .setContentTitle(getString(R.string.app_name)).setContentText(text)
                .setContentIntent(pi).setAutoCancel(true).build();
        // Posting with an id that is already showing replaces that notification.
        notificationManager.notify(id, n);
    }
}
