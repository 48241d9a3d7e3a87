/*
 * Applies local user broadcasts to FoodHappyFragment by reading and writing its package-private
 * fields. Login reloads the profile, logout clears it, an edit copies the new profile fields, and
 * a follow change adjusts the follow count.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.ui.home.UserSession;

class FoodHappyUserReceiver extends BroadcastReceiver {

	final FoodHappyFragment fragment;

	FoodHappyUserReceiver(FoodHappyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// After reading the arguments again, it loads data and shows the card only when a viewed
		// user id is found.
		if (action.equals("android.action.jw.user.login")) {
			fragment.loadArguments();
			if (fragment.viewedUserId != 0) {
				fragment.loadUserDetail();
				fragment.showFoodCard();
				fragment.userInfoLayout.setVisibility(View.VISIBLE);
				fragment.noLoginLayout.setVisibility(View.GONE);
				fragment.timeView.setVisibility(View.VISIBLE);
			}
		} else if (action.equals("android.action.jw.user.logout")) {
			// Clears the profile, then shows the placeholder for the current tab.
			fragment.resetToLoggedOut();
			fragment.showEmptyState();
		} else if (action.equals("android.action.jw.user.edit")) {
			// Copies the editable fields from the saved user into the loaded info and redraws;
			// with no info loaded it does nothing.
			User user = UserSession.loadUser(fragment.getActivity());
			if (fragment.userInfo != null) {
				fragment.userInfo.portrait = user.portrait;
				fragment.userInfo.nickname = user.nickname;
				fragment.userInfo.sex = user.sex;
				fragment.userInfo.level = user.level;
				fragment.userInfo.levelName = user.levelName;
				fragment.userInfo.signature = user.signature;
				fragment.userInfo.province = user.province;
				fragment.userInfo.city = user.city;
				fragment.showUserInfo();
			}
        } else if (action.equals("android.action.jw.focus")) {
            // Only the user's own profile is changed: type 1 adds one follow, type 2 removes one,
            // and any other type leaves the count as it is.
            if (fragment.viewedUserId == fragment.currentUserId) {
                int type = intent.getIntExtra("type",0);
                switch (type ) {
                case 1:
                    // 关注
                    fragment.userInfo.attendSum++;
                    break;

                case 2:
                    // 取消关注
                    fragment.userInfo.attendSum--;
                    break;

                default:
                    break;
                }
                fragment.focusCountView.setText("" + fragment.userInfo.attendSum);
            }
        }
	}

}
