/*
 * Listener for posting to Weibo from the publish screen that only logs the result; neither outcome
 * changes the activity.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.util.Log;

import cn.norvevik.juewei.ui.share.IWeiboHelper;

class WeiboSyncListener implements IWeiboHelper.WeiboListener {

    final PublishFoodActivity activity;

    WeiboSyncListener(PublishFoodActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFailure(String message) {
        // The failure message is written to the log only and is not shown to the user.
        Log.i("norvevik", "同步失败  " + message);
    }

    @Override
    public void onSuccess() {
        Log.i("norvevik", "同步成功");
    }
}
