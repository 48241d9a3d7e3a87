/*
 * Accessibility delegate for VerticalViewPager. It reports the pager's class name, marks the pager
 * scrollable when its adapter has more than one page, and offers forward or backward scrolling
 * only toward pages that exist. performAccessibilityAction first lets the platform handle the
 * action. Otherwise forward and backward move currentItem by one through setCurrentItem, and the
 * call returns false at either end or when no adapter is set.
 */
package cn.norvevik.component;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

class PagerAccessibilityDelegate extends View.AccessibilityDelegate {
	
	final VerticalViewPager pager;

	PagerAccessibilityDelegate(VerticalViewPager viewPager) {
		this.pager = viewPager;
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(host, info);
		info.setClassName(VerticalViewPager.class.getName());
		info.setScrollable(pager.adapter != null && pager.adapter.getCount() > 1);
		// ACTION_SCROLL_FORWARD is offered only when a next page exists, and ACTION_SCROLL_BACKWARD
		// only when a previous page exists.
		if (pager.adapter != null && pager.currentItem >= 0
				&& pager.currentItem < pager.adapter.getCount() - 1) {
			info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
		}
		// E.g. with 3 pages and currentItem 2, forward was withheld above because 2 is not below
		// 2, while backward is offered here.
		if (pager.adapter != null && pager.currentItem > 0
				&& pager.currentItem < pager.adapter.getCount()) {
			info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
		}
	}

	@Override
	public boolean performAccessibilityAction(View host, int action, Bundle args) {
		if (super.performAccessibilityAction(host, action, args))
			return true;
		switch (action) {
		case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD: {
			if (pager.adapter != null
					&& pager.currentItem >= 0
					&& pager.currentItem < pager.adapter.getCount() - 1) {
				pager.setCurrentItem(pager.currentItem + 1);
				return true;
			}
		}
			// A forward request at the last page or without an adapter ends here, so the caller
			// sees it as unhandled.
			return false;
		case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD: {
			if (pager.adapter != null && pager.currentItem > 0
					&& pager.currentItem < pager.adapter.getCount()) {
				pager.setCurrentItem(pager.currentItem - 1);
				return true;
			}
		}
			return false;
		}
		return false;
	}

	@Override
	public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(host, event);
		event.setClassName(VerticalViewPager.class.getName());
	}
}
