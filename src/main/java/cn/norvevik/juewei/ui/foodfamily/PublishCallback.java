/*
 * Turns the upload result into user feedback. Every outcome cancels the in-progress notification
 * with tag publish and id 1, shows a result notification, schedules its cancellation and
 * broadcasts the outcome. A null response, a ret other than 1 and a transport failure all take the
 * same error path with tag error and id 2. Only ret 1 counts as success, with tag sucesse and id
 * 3.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.util.Log;

import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.api.UploadShowProductPresenter;
import cn.norvevik.juewei.ui.home.UserSession;

class PublishCallback extends EmptyApiCallback {
    private final UploadShowProductPresenter request;
    final PublishTask task;

    PublishCallback(PublishTask publishTask, UploadShowProductPresenter uploadShowProductPresenter) {
        task = publishTask;
        this.request = uploadShowProductPresenter;
    }

    @Override
    public void onSuccess() {
        // A call that completes without a parsed response is still handled as a failed publish.
        if (request.response == null) {
            task.activity.notificationManager.cancel("publish", 1);
            task.activity.showNotification("error", 2, "很遗憾，话题发表失败");
            task.activity.scheduleCancel("error", 2);
            task.activity.sendBroadcast("android.action.jw.publish.error");
        } else if (request.response.ret == 1) {
            task.activity.sendBroadcast("android.action.jw.publish.successe");
            task.activity.notificationManager.cancel("publish", 1);
            task.activity.showNotification("sucesse", 3, "发表成功！");
            task.activity.scheduleCancel("sucesse", 3);
            Log.i("applog", "发表话题成功");
            // When the presenter marks the post as earning points, points are added for the stored
            // user and the user session is reset afterwards.
            if (request.getIsPlusPoint() == 1) {
                User user = UserSession.loadUser(task.activity.getApplicationContext());
                request.addPoint(user);
                UserSession.reset();
            }
            // The new post is shared to the chosen weibos and WeChat with its id.
            task.activity.shareFood(request.getId());

        } else {
            task.activity.notificationManager.cancel("publish", 1);
            task.activity.showNotification("error", 2, "很遗憾，话题发表失败");
            task.activity.scheduleCancel("error", 2);
            task.activity.sendBroadcast("android.action.jw.publish.error");
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // The superclass handler runs first, then the same error feedback as a failed response.
        super.onFailure(error, content);
        task.activity.notificationManager.cancel("publish", 1);
        task.activity.showNotification("error", 2, "很遗憾，话题发表失败");
        task.activity.scheduleCancel("error", 2);
        task.activity.sendBroadcast("android.action.jw.publish.error");
    }
}
