package cn.norvevik.juewei.ui.foodexpert;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Reloads the expert list when a refresh gesture is reported through onPullDownToRefresh.
 */
class ExpertRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
	final ExpertFragment fragment;

	ExpertRefreshListener(ExpertFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadExperts();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
	
	
}
