/*
 * Cancels one notification, named by the tag and id captured at construction, through the
 * activity's notification manager when it is run.
 */
package cn.norvevik.juewei.ui.foodfamily;

class CancelNotificationRunnable implements Runnable {
    private final String tag;
    private final int notificationId;
    final PublishFoodActivity activity;

    CancelNotificationRunnable(PublishFoodActivity publishFoodActivity, String tag, int notificationId) {
        this.activity = publishFoodActivity;
        this.tag = tag;
        this.notificationId = notificationId;
    }

    @Override
    public void run() {
        // The manager may be unset, and then the cancel is skipped instead of throwing.
        if (activity.notificationManager != null) {
            activity.notificationManager.cancel(tag, notificationId);
        }
    }
}
