/*
 * Runnable that sets the pager's scroll state to 0 and then repopulates its pages.
 */
package cn.norvevik.component;

class ScrollSettleTask implements Runnable {
	final VerticalViewPager pager;

	ScrollSettleTask(VerticalViewPager viewPager) {
		this.pager = viewPager;
	}

	@Override
	public void run() {
		pager.setScrollState(0);
		pager.populate();
	}
}
