/*
 * Receives the results of the Sina helper's calls for InviteFriendFragment and moves on to the
 * next call according to the fragment's state field. Authorization leads to loading the list, and
 * publishing the image leads to sending the mention comments. A loaded list fills the grid; an
 * empty or failed list also gets a placeholder view. onFailure handles only the list step and the
 * comment step.
 */
package cn.norvevik.juewei.ui.home;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvevik.juewei.ui.share.IWeiboHelper.WeiboListener;
import cn.norvevik.juewei.ui.share.SinaFriendListResponse;
import cn.norvevik.jwdde.R;

class InviteWeiboListener implements WeiboListener {
	InviteWeiboListener(InviteFriendFragment inviteFriendFragment) {
		this.fragment = inviteFriendFragment;
	}

	@Override
	public void onSuccess() {
		// The case numbers match the fragment's step constants.
		switch (this.fragment.state) {
			case 1: // 授权新浪成功情况
				// Sets RESULT_OK on the host activity, then removes the bind prompt before loading
				// the friend list.
				this.fragment.getActivity().setResult(Activity.RESULT_OK);
				((ViewGroup) this.fragment.inviteHintView.getParent())
						.removeView(this.fragment.inviteHintView);
				this.fragment.state = this.fragment.loadStep;
				this.fragment.weiboHelper.getFriendList(this.fragment.weiboListener);
				break;
			case 2: // 获取好友列表成功情况
				SinaFriendListResponse response = this.fragment.weiboHelper
						.getFriendListResponse();
				this.fragment.friends = response.users;
				if (this.fragment.friends != null
						&& !this.fragment.friends.isEmpty()) {
					// A non-empty list starts the counter at the full list size.
					this.fragment.checkedCount = this.fragment.friends.size();
				} else {
					this.fragment.searchEdit.setVisibility(View.GONE);// 没好友隐藏搜索框
					View emptyView = this.createEmptyView();
					if (emptyView != null) {
						ViewGroup parent = (ViewGroup) this.fragment.friendGrid
								.getParent();
						parent.addView(emptyView);
						this.fragment.friendGrid.setEmptyView(emptyView);
					}
				}
				this.fragment.selectedCountView.setText(this.fragment.checkedCount
						+ "");
				// The adapter is created even when friends is null or empty; the grid's empty view
				// then covers it.
				this.fragment.friendAdapter = new InviteFriendAdapter(
						this.fragment.getActivity().getLayoutInflater(),
						this.fragment.friends);
				this.fragment.friendGrid.setAdapter(this.fragment.friendAdapter);
				break;
			case 3: // 发布分享图片成功情况
				// Switching to sendStep first makes each comment success land in case 4, which
				// shows the toast and closes the progress dialog.
				this.fragment.state = this.fragment.sendStep;
				this.fragment.sendMentionComments();
				break;
			case 4: // 发送邀请评论成功情况
				this.fragment.showToast("邀请发送成功");
				this.fragment.progressDialog.dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	public void onFailure(String message) {
		// Failures in the authorize step or the publish step fall to default and do nothing here.
		switch (this.fragment.state) {
			case 2: // 获取好友列表失败情况
				View emptyView = this.createEmptyView();
				if (emptyView != null) {
					ViewGroup parent = (ViewGroup) this.fragment.friendGrid
							.getParent();
					parent.addView(emptyView);
					this.fragment.friendGrid.setEmptyView(emptyView);
				}
				this.fragment.friendAdapter = new InviteFriendAdapter(
						this.fragment.getActivity().getLayoutInflater(),
						this.fragment.friends);
				this.fragment.friendGrid.setAdapter(this.fragment.friendAdapter);
				break;
			case 4: // 发送邀请评论失败情况
				this.fragment.progressDialog.dismiss();
				break;
			default:
				break;
		}
	}

	/**
	 * Returns null when the fragment is no longer attached to an activity, and callers skip adding
	 * it. Otherwise builds a full-size white frame holding centred grey text with an image above
	 * it.
	 */
	View createEmptyView() {
		if (this.fragment.getActivity() == null) {
			return null;
		}
		FrameLayout layout = new FrameLayout(this.fragment.getActivity());
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.setBackgroundColor(0xFFFFFFFF);
		layout.setLayoutParams(param);
		TextView emptyView = new TextView(this.fragment.getActivity());
		emptyView.setCompoundDrawablePadding(16);
		emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pic_food_blank, 0, 0);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextSize(16);
		emptyView.setTextColor(0xFF999999);
		emptyView.setText(R.string.no_friend_hint);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER);
		layout.addView(emptyView, lp);
		return layout;
	}

	final InviteFriendFragment fragment;
}
