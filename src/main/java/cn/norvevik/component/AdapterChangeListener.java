/*
 * Callback told when a pager's adapter is replaced, given old and new.
 */
package cn.norvevik.component;

interface AdapterChangeListener {
	public void onAdapterChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter);
}
