/*
 * Handles a weibo authorization result for the sina share option: success shows the pressed
 * sinaIcon image, and failure logs the message and clears sinaSelected; success leaves that flag
 * as it was.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.util.Log;

import cn.norvevik.juewei.ui.share.IWeiboHelper;
import cn.norvevik.jwdde.R;

class SinaWeiboListener implements IWeiboHelper.WeiboListener {
    final PublishFoodActivity activity;

    SinaWeiboListener(PublishFoodActivity publishFoodActivity) {
        this.activity = publishFoodActivity;
    }

    @Override
    public void onSuccess() {
        Log.i("applog", "授权成功");
        activity.sinaIcon.setBackgroundResource(R.drawable.icon_sinaweibo_pressed);
    }

    @Override
    public void onFailure(String errMsg) {
        Log.i("applog", "授权失败  " + errMsg);
        activity.sinaSelected = false;
    }
}
