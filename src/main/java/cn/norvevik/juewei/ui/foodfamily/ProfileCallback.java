/*
 * Receives the results of the detail screen's network requests, one callback per request, with
 * action naming the request. On success it runs the step for that action: refresh comments, update
 * the user strip and the like and comment counts, show the loaded detail, or report a like, want,
 * delete or comment submission. On failure it shows a toast. On finish it ends pull-to-refresh,
 * builds the list adapter the first time, and closes the screen if the detail load left no
 * product. It reads and writes the activity's fields directly, so those fields must be set before
 * the request runs.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.juewei.util.Utils;

class ProfileCallback extends EmptyApiCallback {
	/**
	 * Request code chosen by the activity. onSuccess switches on it, and onFailure and onFinish
	 * compare it with the activity's callbackSubmitComment and callbackDetail fields.
	 */
	private int action;

	public ProfileCallback(FamilyDetailsActivity activity, int action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onSuccess() {

		switch (action) {
		case 13:
			activity.showComments();
			activity.loadingDialog.dismiss();
			break;

		case 12:
			activity.loadingDialog.dismiss();
			// Without a network, the user strip in topPager is hidden.
			if (!Utils.isNetworkAvailable(activity.getApplicationContext())) {
				Log.i("norvevik", "没有网络---！");
				activity.topPager.setVisibility(View.GONE);
			} else {
				if (activity.foodListRequest.getResponse() != null
						&& activity.foodListRequest.getResponse().users != null) {
					Log.i("norvevik", "获得关注人头像个数   "
							+ activity.foodListRequest.getResponse().users.size());
					activity.foodList = activity.foodListRequest.getResponse().users;
					if (activity.foodList.size() > 0) {
						activity.buildPages();
					} else {
						activity.topPager.setVisibility(View.GONE);
					}
				}

				// Counts from the response overwrite the product's counts only when they differ,
				// and dataChanged records that the product was modified.
				if (activity.foodListRequest.getResponse() != null
						&& activity.foodListRequest.getResponse().likeSum != activity.product.likeSum) {
					activity.product.likeSum = activity.foodListRequest.getResponse()
							.likeSum;
					activity.dataChanged = true;
					// 更新喜欢数
					activity.loveCountText.setText(activity.product.likeSum
							+ "");
				}

				if (activity.foodListRequest.getResponse() != null
						&& activity.foodListRequest.getResponse().commentSum != activity.product.commentSum) {
					activity.product.commentSum = activity.foodListRequest
							.getResponse().commentSum;
					activity.dataChanged = true;
					// 更新评论数
					activity.msgCountText
							.setText(activity.product.commentSum + "条评论");
				}

			}
			break;

		case 16:
			activity.onDetailLoaded();
			activity.loadingDialog.dismiss();
			break;

		case 10:
			activity.showLikeResult();
			break;

		case 11:
			activity.showWantResult();
			break;

		case 15:
			activity.showDeleteResult();
			break;
		case 14:

			// A result of 0 means the submission failed; any other value counts as success.
			if (activity.commentSubmitRequest.getResult() == 0) {
				Toast.makeText(activity.getApplicationContext(), "评论失败！！",
						Toast.LENGTH_SHORT).show();
			} else {

				Toast.makeText(activity.getApplicationContext(), "发布成功",
						Toast.LENGTH_SHORT).show();
				// When the server reports a point gain, the user is saved and the session cache is
				// reset. The broadcast therefore carries the freshly loaded user. There is none to
				// save when the user logged out while the comment was being sent.
				User user = UserSession.loadUser(activity.getApplicationContext()); // 重新加载
				if (activity.commentSubmitRequest.getIsPlusPoint() == 1 && user != null) {
					activity.commentSubmitRequest.addPoint(user);
					UserSession.reset();
					// 提示级别提升
					Intent newIntent = new Intent("android.action.jw.level.upgrade");
					newIntent.putExtra("user", UserSession.getUser(activity));
					LocalBroadcastManager.getInstance(activity).sendBroadcast(newIntent);
				}
			}
			break;

		}
	}

	/**
	 * Assigned once in the constructor; every callback works through it.
	 */
	final FamilyDetailsActivity activity;

	@Override
	public void onFailure(Throwable error, String content) {
		activity.loadingDialog.dismiss();
		if (action == activity.callbackSubmitComment) {
			Toast.makeText(activity, "发布失败", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "网络异常，操作失败", Toast.LENGTH_SHORT).show();
		}
		super.onFailure(error, content);
	}

	@Override
	public void onFinish() {
		activity.loadingDialog.dismiss();
		// A detail request that finishes without a product closes the screen, since there is
		// nothing to show.
		if (action == activity.callbackDetail && activity.product == null) {
			activity.finish();

		}
		if (activity.listView.isRefreshing()) {
			activity.listView.onRefreshComplete();
		}
		// The adapter is created only once, on the first finished request, from the activity's hot
		// and normal comment lists; later requests keep that instance.
		if (activity.adapter == null) {
			activity.adapter = new FamilyDetailAdapter(activity,
					activity.hotComments, activity.normalComments,
					activity.product == null ? "" : activity.product.nickname);
			activity.listView.getRefreshableView()
					.setAdapter(activity.adapter);
			activity.expandAllGroups();
		}
		// Runs after every request, whether or not the adapter was just built.
		activity.registerCommentPics();
	}
}
