/*
 * Serves a fixed list of prebuilt page views; each is added to the container once, and destroyItem
 * never removes it.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ExpressionPagerAdapter extends PagerAdapter {
	private List<View> pageViews = new ArrayList<View>();

	public ExpressionPagerAdapter(List<View> views) {
		for (View view : views) {
			pageViews.add(view);
		}
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// 每页只添加一次
		if (position > loadedCount - 1) {
			// Treats any position below loadedCount as already attached, which holds only while
			// pages are requested in index order.
			container.addView((View) pageViews.get(position));
			loadedCount++;
		}

		return pageViews.get(position);
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	int loadedCount;
}
