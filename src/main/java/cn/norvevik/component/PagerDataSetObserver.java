/*
 * Adapter observer that passes both content changes and invalidation to the pager's
 * dataSetChanged, treating them the same way.
 */
package cn.norvevik.component;

import android.database.DataSetObserver;

class PagerDataSetObserver extends DataSetObserver {
	final VerticalViewPager pager;

	PagerDataSetObserver(VerticalViewPager viewPager) {
		this.pager = viewPager;
	}

	@Override
	public void onChanged() {
		pager.dataSetChanged();
	}

	@Override
	public void onInvalidated() {
		pager.dataSetChanged();
	}
}
