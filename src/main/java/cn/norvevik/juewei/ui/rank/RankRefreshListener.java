/*
 * Maps pull-to-refresh gestures onto RankFragment: pulling down reloads the whole ranking, and
 * pulling up loads the page after the last item.
 */
package cn.norvevik.juewei.ui.rank;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RankRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final RankFragment rankFragment;

	RankRefreshListener(RankFragment rankFragment) {
		this.rankFragment = rankFragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		rankFragment.loadRanks();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		rankFragment.loadMore();
	}
}
