/*
 * Applies the presenter's result to ExpertFragment. onStart and onFinish show and hide
 * MainActivity's loading view when the fragment is hosted there, and a failure changes nothing, so
 * the cached rows stay.
 */
package cn.norvevik.juewei.ui.foodexpert;

import cn.norvevik.common.CacheManager;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.membershow.MemberShowPresenter;
import cn.norvevik.juewei.db.entity.Expert;

import java.util.List;

class ExpertLoadCallback extends EmptyApiCallback {
	final ExpertFragment fragment;
	private final MemberShowPresenter listPresenter;

	ExpertLoadCallback(ExpertFragment fragment, MemberShowPresenter listPresenter) {
		this.fragment = fragment;
		this.listPresenter = listPresenter;
	}

	@Override
	public void onSuccess() {
		List<Expert> result = listPresenter.response.users;
		// A null result keeps the current rows but still notifies the adapter and ends the refresh
		// indicator. A non-null result is cached under "experts" and copied into the adapter's own
		// list.
		if (result != null) {
			CacheManager.saveObject(result, "experts", fragment.getActivity());
			fragment.adapter.experts.clear();
			fragment.adapter.experts.addAll(result);
		}

		fragment.adapter.notifyDataSetChanged();
		fragment.expertList.onRefreshComplete();
	}

	@Override
	public void onFailure(Throwable error, String content) {
	}

	@Override
	public void onStart() {
		if (fragment.mainActivity != null) {

			fragment.mainActivity.showLoading();
		}
	}

	@Override
	public void onFinish() {
		if (fragment.mainActivity != null) {
			fragment.mainActivity.dismissLoading();
		}
	}

}
