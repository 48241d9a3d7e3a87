/*
 * Handles a tap on a row's heart. It requires a logged-in user, lets only one request run per
 * adapter, changes the icon at once, and sends a LikeRequest whose outcome LikeCallback applies.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.content.Intent;
import android.view.View;

import cn.norvevik.juewei.api.LikePresenter;
import cn.norvevik.juewei.api.LikeRequest;
import cn.norvevik.juewei.db.entity.FamilyFood;
import cn.norvevik.juewei.ui.home.LoginActivity;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;

class LikeClickListener implements View.OnClickListener {
    private final FamilyFood       food;
    private final FoodViewHolder   viewHolder;
    final FamilyFoodAdapter adapter;

    LikeClickListener(FamilyFoodAdapter adapter, FamilyFood food, FoodViewHolder holder) {
        this.adapter = adapter;
        this.food = food;
        this.viewHolder = holder;
    }

    public void onClick(View view) {
        // The user is reloaded so the like check and LikeCallback work on the latest stored
        // session; when there is no user, or its id is 0, the tap opens the login screen.
        this.adapter.currentUser = UserSession.loadUser(this.adapter.context);
        if (this.adapter.currentUser == null || this.adapter.currentUser.id == 0) {
            this.adapter.makeToast("请先登录").show();
            Intent intent = new Intent(this.adapter.context, LoginActivity.class);
            this.adapter.context.startActivity(intent);
            return;
        }
        if (this.adapter.liking) {
            this.adapter.makeToast("正在执行您的操作，请不要频繁操作").show();
            return;
        }
        this.adapter.liking = true;
        LikePresenter likePresenter = new LikePresenter(this.adapter.context);
        LikeRequest likeRequest = new LikeRequest(UserSession.getUserId(this.adapter.context), 2, this.food.id);

        // An existing ",[id]" token makes this tap an unlike; otherwise it is a like and the icon
        // pulses. The icon changes before the reply comes back, and LikeCallback reverts it on
        // rejection.
        if (this.adapter.currentUser.productShowLikes.contains(",[" + this.food.id + "]")) {
            likeRequest.operateType = 1; // 取消赞
            this.viewHolder.loveView.setBackgroundResource(R.drawable.like_normal);
        } else {
            this.viewHolder.loveView.setBackgroundResource(R.drawable.like_down);
            Utils.pulseAnimate(this.viewHolder.loveView);
            likeRequest.operateType = 0; // 赞
        }

        likePresenter.load(likeRequest, new LikeCallback(this, likePresenter, likeRequest, this.food, this.viewHolder));
    }
}
