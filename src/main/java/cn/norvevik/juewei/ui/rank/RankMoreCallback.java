/*
 * Callback for one page request made by loadMore. It reads the response from the presenter it was
 * given and appends any new items to the adapter. It shows a short "no more" toast when the
 * response or its list is missing or empty, and it stops the refresh indicator on every success
 * and failure.
 */
package cn.norvevik.juewei.ui.rank;

import android.widget.Toast;

import cn.norvevik.juewei.db.entity.StreetFood;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.net.foodrank.FoodRankPresenter;
import cn.norvevik.juewei.net.foodrank.FoodRankResponse;

import java.util.List;

class RankMoreCallback extends EmptyApiCallback {

	final RankFragment rankFragment;

	/**
	 * The presenter that made this request, kept because its response field is read on success.
	 */
	private final FoodRankPresenter request;

	RankMoreCallback(RankFragment rankFragment, FoodRankPresenter request) {
		this.rankFragment = rankFragment;
		this.request = request;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		rankFragment.refreshList.onRefreshComplete();
	}

	@Override
	public void onSuccess() {
		FoodRankResponse response = request.response;
		if (response != null) {
			List<StreetFood> foodRankList = response.ranks;
			// A null list and an empty list both mean the end of the data; the adapter is still
			// notified.
			if (foodRankList == null || foodRankList.size() == 0) {
				Toast.makeText(rankFragment.getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
			} else {
				rankFragment.adapter.foods.addAll(foodRankList);
			}
			rankFragment.adapter.notifyDataSetChanged();
		}else{
			Toast.makeText(rankFragment.getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
		}
		rankFragment.refreshList.onRefreshComplete();
	}
}
