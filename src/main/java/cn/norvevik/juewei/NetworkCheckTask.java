/*
 * Periodic check that warns with a long toast when the app is in the foreground but has no
 * network.
 */
package cn.norvevik.juewei;

import android.widget.Toast;

/**
 * 网络检测任务
 * 
 */
class NetworkCheckTask implements Runnable {

    /** 所属服务 */
    final PushService service;

    /**
     * 创建任务
     * 
     * @param self
     *            所属服务
     */
    NetworkCheckTask(PushService self) {
        this.service = self;
    }

    @Override
    public void run() {
        // Queued before the check, so the next run is scheduled whatever the check finds.
        service.handler.postDelayed(service.foregroundCheckTask, 25000); // 每25秒检测一次
        if (service.isAppForeground() && !service.isNetworkAvailable()) { // 在前台并且没网的情况下
            Toast.makeText(service.getApplication(), "无法连接到网络，请检查一下哦", Toast.LENGTH_LONG).show();
        }
    }

}
