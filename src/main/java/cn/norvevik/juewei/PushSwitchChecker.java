/*
 * Periodic task that queues service.pushPollTask 90 seconds ahead. Then, if the push preference is
 * on (true when unset), it calls slowlyPush with the current user id.
 */
package cn.norvevik.juewei;

import android.util.Log;

import cn.norvevik.juewei.ui.home.UserSession;

/**
 * 推送开关检测任务
 * 
 */
class PushSwitchChecker implements Runnable {

    /** 所属服务 */
    final PushService service;

    /**
     * 创建任务
     * 
     * @param self
     *            所属服务
     */
    PushSwitchChecker(PushService self) {
        this.service = self;
    }

    @Override
    public void run() {
        service.handler.postDelayed(service.pushPollTask, 90000); // 每1.5分钟检测一次
        boolean push = service.prefs.getBoolean("push", true);
        Log.i("推送", "推送开关状态：" + push);
        int userId = UserSession.getUserId(service);
        // 开关打开才进行操作
        if (push) {
            service.slowlyPush(userId);
        }
    }

}
