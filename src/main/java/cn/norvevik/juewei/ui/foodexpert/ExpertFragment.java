/*
 * Shows the food expert ranking. onCreateView builds the list and the rule button.
 * onActivityCreated then fills the adapter from the cached list and calls loadExperts, whose
 * ExpertLoadCallback replaces the rows and rewrites the cache. The rule button opens either the
 * login screen or the level page, and is disabled for one second through ExpertRuleRunnable.
 */
package cn.norvevik.juewei.ui.foodexpert;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.common.CacheManager;
import cn.norvevik.juewei.db.entity.Expert;
import cn.norvevik.juewei.membershow.MemberShowPresenter;
import cn.norvevik.juewei.ui.home.LoginActivity;
import cn.norvevik.juewei.ui.home.MainActivity;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.jwdde.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 
 * 美食专家
 */
public class ExpertFragment extends Fragment implements OnClickListener {

	PullToRefreshListView expertList;
	private ListView listView;
	ExpertAdapter adapter;
	MainActivity mainActivity;
	View ruleButton;

	/**
	 * Must equal the literal key that ExpertLoadCallback saves under, or the cached rows are never
	 * found.
	 */
	private final String cacheKey = "experts";

	/**
	 * 加载美食专家
	 */
	final void loadExperts() {
		// Each call makes a new presenter and a new callback, and on success the callback reads
		// that presenter's response.
		MemberShowPresenter listPresenter = new MemberShowPresenter(
				getActivity());
		listPresenter.load(new ExpertLoadCallback(this, listPresenter));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The cached object is cast unchecked to a list of experts, and with no cache the adapter
		// starts empty. listView was assigned in onCreateView, which runs first. The adapter is
		// created before loadExperts because the callback uses fragment.adapter.
		Object cacheObject = CacheManager.readObject(cacheKey, getActivity());
		List<Expert> cacheList = null;
		if (cacheObject != null) {
			cacheList = (List<Expert>) cacheObject;
		}
		adapter = new ExpertAdapter(this, cacheList);
		listView.setOnItemClickListener(adapter);
		listView.setAdapter(adapter);
		loadExperts();
		super.onActivityCreated(savedInstanceState);
	}

	PullToRefreshBase.OnRefreshListener2<ListView> refreshListener=new ExpertRefreshListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.expert_rule:
			// The listener is removed before the next activity starts, so further taps do nothing
			// until ExpertRuleRunnable restores it after 1000 ms. This keeps quick repeated taps
			// from opening two screens.
			ruleButton.setOnClickListener(null);
			
			// A user id of 0 is treated as signed out and goes to LoginActivity.
			if(UserSession.getUserId(getActivity())==0){
				Intent loginIntent=new Intent(getActivity(), LoginActivity.class);
				startActivity(loginIntent);
				getActivity().overridePendingTransition(R.anim.push_bottom_in, 0);
			}else{

				Intent levelIntent = new Intent(getActivity(), MyLevelActivity.class);
				startActivity(levelIntent);
				getActivity().overridePendingTransition(R.anim.push_right_in, 0);
			}
			
			ruleButton.postDelayed(new ExpertRuleRunnable(this), 1000);
			
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getActivity() instanceof MainActivity) {
			mainActivity = (MainActivity) getActivity();
		}
		View rootView = inflater.inflate(R.layout.fragment_expert, null);
		TextView titleView = (TextView) rootView.findViewById(R.id.title);
		titleView.setText(R.string.food_expert);
		ImageView bgImage = (ImageView) rootView
				.findViewById(R.id.background_image);
		bgImage.setImageResource(R.drawable.pic_expert_bg);

		expertList = (PullToRefreshListView) rootView
				.findViewById(R.id.expert_list);
		// Pull gestures are off, but refreshListener is still attached and its pull-down handler
		// calls loadExperts.
		expertList.setMode(PullToRefreshBase.Mode.DISABLED);
		expertList.setOnRefreshListener(refreshListener);
		listView = expertList.getRefreshableView();
		listView.setSelector(R.color.transparent);
		listView.setDivider(null);

		ruleButton = rootView.findViewById(R.id.expert_rule);
		ruleButton.setOnClickListener(this);

		return rootView;
	}

}
