/*
 * Food ranking list screen, with pull down to reload and pull up to load the next page. onCreate
 * registers a login/logout receiver. onActivityCreated fills RankAdapter from the cached "ranks"
 * list and calls loadRanks, whose RankLoadCallback replaces the list and saves it to the cache.
 * loadMore requests the page after the last shown item, and RankMoreCallback appends it.
 * RankTouchListener slides the title and menu button away on upward swipes, requests are cancelled
 * in onDestroyView, and the receiver is removed in onDestroy.
 */
package cn.norvevik.juewei.ui.rank;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.juewei.db.entity.StreetFood;
import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.net.foodrank.FoodRankPresenter;
import cn.norvevik.juewei.api.LikePresenter;
import cn.norvevik.juewei.ui.home.MainActivity;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.jwdde.R;
import cn.norvevik.common.CacheManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.List;

public class RankFragment extends Fragment {
	/**
	 * Set only when the host is MainActivity; the callbacks check it for null before showing the
	 * loading indicator.
	 */
	MainActivity mainActivity;
	TextView title;
	View menuButton;
	TranslateAnimation slideIn;
	TranslateAnimation slideOut;
	int screenWidth;
	/**
	 * The logged-in user, or null after a logout broadcast. RankLoginReceiver keeps it current.
	 */
	User currentUser;

	PullToRefreshListView refreshList;
	LikePresenter pendingTask;

	protected RankAdapter adapter;

	BroadcastReceiver loginReceiver = new RankLoginReceiver(this);
	private LocalBroadcastManager localBroadcast;

	/**
	 * Cache key; RankLoadCallback writes to the same literal.
	 */
	private final String cacheKey = "ranks";

	/**
	 * Request code matched in onActivityResult to pick up the like and comment counts returned
	 * from the detail screen.
	 */
	final int detailRequestCode = 0x259f;

	View.OnTouchListener touchListener = new RankTouchListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 管理全局广播
		localBroadcast = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter lf = new IntentFilter("android.action.jw.user.login");
		lf.addAction("android.action.jw.user.logout");
		localBroadcast.registerReceiver(loginReceiver, lf);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (getActivity() instanceof MainActivity) {
			mainActivity = (MainActivity) getActivity();
		}

		View view = inflater.inflate(R.layout.fragment_rank, null);
		title = (TextView) view.findViewById(R.id.title);
		title.setText(R.string.food_rank);

		refreshList = (PullToRefreshListView) view.findViewById(R.id.rank_list);

		refreshList.setMode(Mode.BOTH);
		refreshList.setOnRefreshListener(refreshListener);

		// The menu button belongs to the host activity's layout, not to this fragment's view, and
		// is made visible each time the view is created.
		menuButton = getActivity().findViewById(R.id.btn_menu);
		menuButton.setVisibility(View.VISIBLE);

		// The title and menu slide 200 pixels vertically over 300 ms. slideOut moves them up and
		// away, and slideIn brings them back from 200 pixels above.
		slideIn = new TranslateAnimation(0, 0, -200, 0);
		slideOut = new TranslateAnimation(0, 0, 0, -200);
		slideOut.setDuration(300);
		slideIn.setDuration(300);

		// The listView field is assigned here and used in onActivityCreated, which runs after
		// onCreateView.
		listView = refreshList.getRefreshableView();
		listView.setDivider(getResources().getDrawable(R.drawable.pic_list_divider));
		// With the arguments false and true, image loading continues during slow scrolls and
		// pauses during flings.
		listView.setOnScrollListener(new PauseOnScrollListener(
				com.nostra13.universalimageloader.core.ImageLoader.getInstance(), false, true));
		return view;
	}

	private ListView listView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		currentUser = UserSession.getUser(getActivity());
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		// The list cached from the last successful load is shown at once while the network request
		// runs; the cast is unchecked.
		List<StreetFood> cachedFoods = (List<StreetFood>) CacheManager.readObject(
				cacheKey, getActivity());
		adapter = new RankAdapter(this, cachedFoods);
		// The adapter also handles item clicks.
		listView.setOnItemClickListener(adapter);
		listView.setOnTouchListener(touchListener);
		listView.setAdapter(adapter);
		loadRanks();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		localBroadcast.unregisterReceiver(loginReceiver);
		super.onDestroy();
	}

	final void loadRanks() {
		// A new presenter is stored in rankRequest on every call, because RankLoadCallback reads
		// the response from this field.
		rankRequest = new FoodRankPresenter(getActivity());
		rankRequest.loadAll(new RankLoadCallback(this));
	}

	FoodRankPresenter rankRequest;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == detailRequestCode) {
				// Every item with the returned id gets the new like and comment counts. A missing
				// count extra keeps the current value.
				int resultId = data.getIntExtra("id", 0);
				for (StreetFood food : adapter.foods) {
					if (food.id == resultId) {
						food.likeSum = data.getIntExtra("likeSum",
								food.likeSum);
						food.commentSum = data.getIntExtra("commentSum",
								food.commentSum);
					}
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels the outstanding full load and any pending like task when the view is torn down.
		if (rankRequest != null) {
			rankRequest.cancel();
		}

		if (pendingTask != null) {
			pendingTask.cancel();
		}
	}

	PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new RankRefreshListener(this);

	final void loadMore() {
		// With an empty list there is no cursor, so only the refresh indicator is stopped.
		if (adapter.foods.isEmpty()) {
			refreshList.onRefreshComplete();
			return;
		}
		// 取得最后一个美食信息刷新编号
		int lastIndex = adapter.foods.size() - 1;
		StreetFood lastRanking = adapter.foods.get(lastIndex);
		int since = lastRanking.id;
		int sort = lastRanking.point;
		// A separate presenter is handed to RankMoreCallback, so paging does not replace
		// rankRequest or its response.
		FoodRankPresenter morePresenter = new FoodRankPresenter(getActivity());
		morePresenter.loadRank(since, sort, new RankMoreCallback(this,
				morePresenter));
	}

}
