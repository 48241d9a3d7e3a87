/*
 * Handles every weibo callback for InviteFriendFragment2 and advances its invite flow according to
 * requestType, writing directly into the fragment's fields. Success after authorizing (1) removes
 * the bind hint and requests the friend list. Success while loading (2) installs the friends in a
 * new adapter, or shows an empty view when there are none. Success after publishing (3) moves to
 * state 4 and sends the mention comments, and success in state 4 ends the flow with a toast.
 * Failure is handled only while loading, where an empty grid is still shown, and in state 4.
 */
package cn.norvevik.juewei.ui.home;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvevik.juewei.ui.share.IWeiboHelper;
import cn.norvevik.juewei.ui.share.TencentFriendListResponse;
import cn.norvevik.jwdde.R;

class InviteWeiboListener2 implements IWeiboHelper.WeiboListener {
	final InviteFriendFragment2 fragment;

	InviteWeiboListener2(InviteFriendFragment2 fragment) {
		this.fragment = fragment;
	}

	/**
	 * Builds a full-size white panel with a centred grey hint under a picture, used as the grid's
	 * empty view. It returns null once the fragment has no activity, and callers then skip adding
	 * it.
	 */
	View createEmptyView() {
		if (this.fragment.getActivity() == null)
			return null;
		FrameLayout frameLayout = new FrameLayout(this.fragment.getActivity());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		frameLayout.setBackgroundColor(Color.WHITE);
		frameLayout.setLayoutParams(params);

		TextView reminderShow = new TextView(this.fragment.getActivity());
		reminderShow.setCompoundDrawablePadding(16);
		reminderShow.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.pic_food_blank, 0, 0);
		reminderShow.setGravity(Gravity.CENTER);
		reminderShow.setTextSize(16.0F);
		reminderShow.setTextColor(0xFF999999);
		reminderShow.setText(R.string.no_friend_hint);
		frameLayout.addView(reminderShow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
		return frameLayout;
	}

	@Override
	public void onFailure(String errorMessage) {
		switch (fragment.requestType) {
		// Loading failed, so the empty view is shown over an adapter built from friends. That list
		// may still be null, in which case the adapter turns it into an empty list.
		case 2:
			View emptyView = createEmptyView();
			if (emptyView != null) {
				((ViewGroup) fragment.gridView.getParent())
						.addView(emptyView);
				fragment.gridView.setEmptyView(emptyView);
			}
			fragment.adapter = new FriendListAdapter(
					fragment.getActivity().getLayoutInflater(), fragment.friends);
			fragment.gridView.setAdapter(fragment.adapter);
			break;
		// Failure while in the invited state is reported as a failure to the user.
		case 4:
			fragment.progressDialog.dismiss();
			fragment.showToast("邀请发送失败");
			break;
		}
	}

	@Override
	public void onSuccess() {
		switch (fragment.requestType) {
		case 2:
			TencentFriendListResponse response = fragment.weiboHelper
					.getFriendListResponse();
			fragment.friends = response.data.info;
			// A null or empty list hides the search box and shows the empty view. Otherwise the
			// count starts at the size of the list.
			if ((fragment.friends == null) || (fragment.friends.isEmpty())) {
				fragment.searchEdit.setVisibility(View.GONE);
				View emptyView = createEmptyView();
				if (emptyView != null) {
					((ViewGroup) fragment.gridView.getParent())
							.addView(emptyView);
					fragment.gridView.setEmptyView(emptyView);
				}
			} else {
				fragment.checkedCount = fragment.friends.size();
			}
			fragment.friendCountView.setText(fragment.checkedCount + "");
			fragment.adapter = new FriendListAdapter(
					fragment.getActivity().getLayoutInflater(), fragment.friends);
			fragment.gridView.setAdapter(fragment.adapter);
			break;
		case 1:
			// Requests user info with no listener and marks the activity result as OK. It then
			// removes the bind hint and reloads the friends under state 2.
			fragment.weiboHelper.getUserinfo(null);
			fragment.getActivity().setResult(Activity.RESULT_OK);
			((ViewGroup) fragment.inviteHintView.getParent())
					.removeView(fragment.inviteHintView);
			fragment.requestType = fragment.STATE_LOAD_FRIENDS;
			fragment.weiboHelper.getFriendList(fragment.weiboListener);
			break;
		case 3:
			// State 4 is set before sendInvite so that the callbacks from the comment posts reach
			// the final branch.
			fragment.requestType = fragment.STATE_INVITED;
			fragment.sendInvite();
			break;
		case 4:
			fragment.showToast("邀请发送成功");
			fragment.progressDialog.dismiss();
		}
	}
}
