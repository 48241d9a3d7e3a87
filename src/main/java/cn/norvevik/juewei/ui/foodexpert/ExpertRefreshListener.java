package cn.norvevik.juewei.ui.foodexpert;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.j;

/**
 * Reloads the expert list when a refresh gesture is reported through callback a.
 */
class ExpertRefreshListener implements j<ListView>{
	final ExpertFragment fragment;

	ExpertRefreshListener(ExpertFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void a(PullToRefreshBase<ListView> refreshView) {
		fragment.loadExperts();
	}

	@Override
	public void b(PullToRefreshBase<ListView> refreshView) {
	}
	
	
}
