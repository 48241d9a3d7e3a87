/*
 * Base adapter for VerticalViewPager. Subclasses must supply getCount and isViewFromObject and
 * should override instantiateItem and destroyItem, which throw otherwise. The pager brackets item
 * changes with startUpdate and finishUpdate. notifyDataSetChanged reaches observers through the
 * DataSetObservable, and the register methods are package-private, so only classes in this package
 * can attach.
 */
package cn.norvevik.component;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * VerticalViewPager的页面适配器
 */
public abstract class PagerAdapter {

	/**
	 * These are returned by getItemPosition: POSITION_UNCHANGED keeps a page where it is, and
	 * POSITION_NONE makes the pager destroy it.
	 */
	public static final int POSITION_UNCHANGED = -1;
	public static final int POSITION_NONE = -2;

	private final DataSetObservable observable = new DataSetObservable();

	public abstract int getCount();

	public abstract boolean isViewFromObject(View view, Object object);

	public void startUpdate(ViewGroup container) {
	}

	public Object instantiateItem(ViewGroup container, int position) {
		throw new UnsupportedOperationException("instantiateItem");
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		throw new UnsupportedOperationException("destroyItem");
	}

	public void setPrimaryItem(ViewGroup container, int position, Object object) {
	}

	public void finishUpdate(ViewGroup container) {
	}

	public Parcelable saveState() {
		return null;
	}

	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	/**
	 * By default every page stays put, so notifyDataSetChanged alone never removes a page.
	 */
	public int getItemPosition(Object object) {
		return POSITION_UNCHANGED;
	}

	public void notifyDataSetChanged() {
		observable.notifyChanged();
	}

	void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
