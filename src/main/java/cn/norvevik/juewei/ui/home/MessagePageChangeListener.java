/*
 * Keeps the tab radio group and the fragment's currentTab in step with the page the pager selects;
 * this works because tab ids equal page indices.
 */
package cn.norvevik.juewei.ui.home;

class MessagePageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
	final MessageFragment fragment;

	MessagePageChangeListener(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		fragment.tabGroup.check(position);
		fragment.currentTab = position;
	}

}
