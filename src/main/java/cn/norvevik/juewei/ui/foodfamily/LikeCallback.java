/*
 * Applies the reply to a like or unlike request sent by LikeClickListener, to the adapter's shared
 * user and to the row through the held view holder.
 */
package cn.norvevik.juewei.ui.foodfamily;

import cn.norvevik.juewei.api.LikePresenter;
import cn.norvevik.juewei.api.LikeRequest;
import cn.norvevik.juewei.db.entity.FamilyFood;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;

class LikeCallback extends EmptyApiCallback {
    private final FamilyFood          food;
    private final LikePresenter        likeApi;
    private final FoodViewHolder viewHolder;

    private final LikeRequest        likeRequest;
    final LikeClickListener clickListener;

    LikeCallback(LikeClickListener clickListener, LikePresenter api, LikeRequest likeRequest, FamilyFood food,
                 FoodViewHolder viewHolder) {
        this.clickListener = clickListener;
        this.likeApi = api;
        this.likeRequest = likeRequest;
        this.food = food;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onSuccess() {
        // When the network is down, only a toast is shown and nothing changes.
        if (!Utils.isNetworkAvailable(this.clickListener.adapter.context)) {
            this.clickListener.adapter.makeToast("请先检查网络").show();
            return;
        }
        // A result of 1 means accepted: a like appends ",[id]" to productShowLikes and raises
        // likeSum, an unlike removes that token and lowers likeSum, and then the user is saved
        // through likeApi. Food 42 at 5 likes goes to 6, with ",[42]" appended.
        if (1 == likeApi.getResult()) {
            if (likeRequest.operateType == 0) {
                this.clickListener.adapter.currentUser.productShowLikes += ",[" + this.food.id + "]";
                this.food.likeSum++;
            } else {
                this.clickListener.adapter.currentUser.productShowLikes = this.clickListener.adapter.currentUser.productShowLikes
                        .replace(",[" + this.food.id + "]", "");
                this.food.likeSum--;
            }
            this.viewHolder.loveCountView.setText(this.food.likeSum + "");
            likeApi.updateUser(this.clickListener.adapter.currentUser);
        } else {
            // On rejection, the icon is set back to how it was before onClick changed it.
            this.clickListener.adapter.makeToast("喜欢失败").show();
            if (likeRequest.operateType == 0) {
                this.viewHolder.loveView.setBackgroundResource(R.drawable.like_normal);
            } else {this.viewHolder.loveView.setBackgroundResource(R.drawable.like_down);}
        }
    }

    @Override
    public void onFinish() {
        // Clears the adapter-wide busy flag so the next like tap is accepted.
        this.clickListener.adapter.liking = false;
        super.onFinish();
    }
}
