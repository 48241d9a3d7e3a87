/*
 * Handles a weibo authorization result for the tencent share option: success sets tencentSelected
 * and shows the pressed tencentIcon image, and failure logs the message and clears the flag, so it
 * follows the last result.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.util.Log;

import cn.norvevik.juewei.ui.share.IWeiboHelper;
import cn.norvevik.jwdde.R;

class TencentWeiboListener implements IWeiboHelper.WeiboListener {
    final PublishFoodActivity activity;

    TencentWeiboListener(PublishFoodActivity publishFoodActivity) {
        this.activity = publishFoodActivity;
    }

    @Override
    public void onSuccess() {
        activity.tencentSelected = true;
        activity.tencentIcon.setBackgroundResource(R.drawable.icon_txweibo_pressed);
    }

    @Override
    public void onFailure(String errMsg) {
        Log.i("applog", "授权失败  " + errMsg);
        activity.tencentSelected = false;
    }
}
