/*
 * Callback for the full ranking load. On success it saves the received list to the cache, replaces
 * the adapter's items in place and refreshes the list. The loading indicator on MainActivity is
 * shown on start and dismissed on finish.
 */
package cn.norvevik.juewei.ui.rank;

import cn.norvevik.juewei.db.entity.StreetFood;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.net.foodrank.FoodRankResponse;
import cn.norvevik.common.CacheManager;

import java.util.List;

class RankLoadCallback extends EmptyApiCallback {

	final RankFragment rankFragment;

	RankLoadCallback(RankFragment rankFragment) {
		this.rankFragment = rankFragment;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// A failure only stops the refresh indicator, so the cached or previous items stay on
		// screen.
		rankFragment.refreshList.onRefreshComplete();
	}

	@Override
	public void onSuccess() {
		// The response is read from the fragment's current rankRequest, which is the presenter
		// created in loadRanks.
		FoodRankResponse response = rankFragment.rankRequest.response;
		if (response != null) {
			List<StreetFood> foodRankList = response.ranks;
			if (foodRankList != null) {
				CacheManager.saveObject(foodRankList, "ranks",
						rankFragment.getActivity());
				// Clearing and refilling the adapter's own list keeps the list object the adapter
				// already holds.
				rankFragment.adapter.foods.clear();
				rankFragment.adapter.foods.addAll(foodRankList);
			}
			rankFragment.adapter.notifyDataSetChanged();
			rankFragment.refreshList.onRefreshComplete();
		}
	}

	@Override
	public void onStart() {
		if (rankFragment.mainActivity != null) {
			rankFragment.mainActivity.showLoading();
		}
	}

	@Override
	public void onFinish() {
		if (rankFragment.mainActivity != null) {
			rankFragment.mainActivity.dismissLoading();
		}
	}
}
