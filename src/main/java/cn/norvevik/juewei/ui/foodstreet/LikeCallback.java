/*
 * Applies a confirmed like or unlike of one street food: on result 1 it edits the user's like list
 * and the food's count, persists and reloads the user, then redraws the fragment's heart icon and
 * count label from the reloaded data.
 */
package cn.norvevik.juewei.ui.foodstreet;

import cn.norvevik.juewei.db.entity.StreetFood;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.api.LikePresenter;
import cn.norvevik.juewei.api.LikeRequest;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.jwdde.R;

class LikeCallback extends EmptyApiCallback {
    LikeCallback(StreetFragment fragment, LikePresenter likeRequest,
            LikeRequest likeOperation, StreetFood food) {
        this.fragment = fragment;
        this.likeRequest = likeRequest;
        this.likeOperation = likeOperation;
        this.food = food;
    }

    @Override
    public void onSuccess() {

        if (likeRequest.getResult() == 1) {

            // Type 0 adds: likes ",[5]" with food id 7 become ",[5],[7]" and the count goes up by
            // one; any other type removes the marker and counts down by one.
            if (likeOperation.operateType == 0) {
                fragment.currentUser.productStreeLikes = fragment.currentUser.productStreeLikes
                        + ",[" + food.id + "]";
                food.likeSum = food.likeSum + 1;
            } else {
                fragment.currentUser.productStreeLikes = fragment.currentUser.productStreeLikes
                        .replace(",[" + food.id + "]", "");
                food.likeSum = food.likeSum - 1;
            }
            likeRequest.updateUser(fragment.currentUser);
            fragment.currentUser = UserSession.loadUser(fragment.getActivity());
            // The icon is chosen from the reloaded user's string rather than from the operation
            // type.
            if (fragment.currentUser != null) {
                if (fragment.currentUser.productStreeLikes.contains(",[" + food.id + "]")) {
                    fragment.loveImage.setBackgroundResource(R.drawable.like_down);
                } else {
                    fragment.loveImage.setBackgroundResource(R.drawable.like_normal);
                }

                fragment.selectedView.setText(food.likeSum + "");
            }
        }

    }

    final StreetFragment fragment;
    private final LikePresenter likeRequest;
    private final LikeRequest likeOperation;
    private final StreetFood food;
}
