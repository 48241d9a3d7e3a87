/*
 * Runnable that reports a network error on the details screen and closes any loading dialog.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.widget.Toast;

class NetworkErrorTask implements Runnable {

    final FamilyDetailsActivity activity;

    NetworkErrorTask(FamilyDetailsActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // The toast appears only while the product or the comments are still missing; if both
        // loaded, the failure passes silently.
        if (activity.product == null || !activity.commentsLoaded) {
            Toast.makeText(activity.getApplicationContext(), "网络异常，请检查您的网络。", Toast.LENGTH_SHORT).show();
        }

        // 隐藏对话框
        if (activity.loadingDialog != null) {
            // The dialog is dismissed whether or not the toast was shown.
            activity.loadingDialog.dismiss();
        }
    }
}
