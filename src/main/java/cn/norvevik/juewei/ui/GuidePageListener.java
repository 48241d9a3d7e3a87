/*
 * Page-change listener that keeps GuideActivity.currentPage equal to the selected page. That value
 * decides whether the end-of-guide fling is detected, and scroll callbacks are ignored.
 */
package cn.norvevik.juewei.ui;

import cn.norvevik.component.OnPageChangeListener;

class GuidePageListener implements OnPageChangeListener {

	final GuideActivity guideActivity;

	GuidePageListener(GuideActivity guideActivity) {
		this.guideActivity = guideActivity;
	}

	@Override
	public void onPageSelected(int position) {
		this.guideActivity.currentPage = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
