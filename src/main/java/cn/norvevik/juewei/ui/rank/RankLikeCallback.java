/*
 * Runs after a like request returns: it changes anything only when the presenter result is 1 and a
 * user is still logged in. It then adds or removes ",[id]" in the user's like string, moves the
 * food's like count by one, saves the user through the presenter and redraws the ranking.
 */
package cn.norvevik.juewei.ui.rank;

import cn.norvevik.juewei.api.LikePresenter;
import cn.norvevik.juewei.api.LikeRequest;
import cn.norvevik.juewei.db.entity.StreetFood;
import cn.norvevik.juewei.net.EmptyApiCallback;

/**
 * Applies a like or unlike to the row's food once the server confirms it, and keeps the user's
 * liked ids in the local user.
 */
class RankLikeCallback extends EmptyApiCallback {
	private final RankFragment fragment;
	private final LikePresenter presenter;
	private final LikeRequest request;
	private final StreetFood food;

	RankLikeCallback(RankFragment fragment, LikePresenter presenter, LikeRequest request, StreetFood food) {
		this.fragment = fragment;
		this.presenter = presenter;
		this.request = request;
		this.food = food;
	}

	@Override
	public void onSuccess() {
		if (presenter.getResult() != 1 || fragment.currentUser == null) {
			return;
		}
		// A null like string counts as empty, so the first like of food 5 gives ",[5]".
		String likes = fragment.currentUser.productStreeLikes == null ? "" : fragment.currentUser.productStreeLikes;
		if (request.operateType == 0) {
			fragment.currentUser.productStreeLikes = likes + ",[" + food.id + "]";
			food.likeSum++;
		} else {
			// replace removes every copy of the id, and the count drops by exactly one.
			fragment.currentUser.productStreeLikes = likes.replace(",[" + food.id + "]", "");
			food.likeSum--;
		}
		presenter.updateUser(fragment.currentUser);
		fragment.adapter.notifyDataSetChanged();
	}
}
