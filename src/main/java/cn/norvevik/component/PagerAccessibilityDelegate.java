package cn.norvevik.component;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {
	
	final VerticalViewPager pager;

	PagerAccessibilityDelegate(VerticalViewPager viewPager) {
		this.pager = viewPager;
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
		super.onInitializeAccessibilityNodeInfo(host, info);
		info.a(VerticalViewPager.class.getName());
		info.a(pager.adapter != null && pager.adapter.getCount() > 1);
		// Action 4096 is offered only when a next page exists, and 8192 only when a previous page
		// exists.
		if (pager.adapter != null && pager.currentItem >= 0
				&& pager.currentItem < pager.adapter.getCount() - 1) {
			info.a(4096);
		}
		if (pager.adapter != null && pager.currentItem > 0
				&& pager.currentItem < pager.adapter.getCount()) {
			info.a(8192);
		}
	}

	@Override
	public boolean performAccessibilityAction(View host, int action, Bundle args) {
		// The superclass gets the first chance at the action. Only unhandled actions reach the
		// page moves below.
		if (super.performAccessibilityAction(host, action, args))
			return true;
		switch (action) {
		case 4096: {
			// The bounds are checked again because the page may have changed since the node info
			// was built.
			if (pager.adapter != null
					&& pager.currentItem >= 0
					&& pager.currentItem < pager.adapter.getCount() - 1) {
				pager.setCurrentItem(pager.currentItem + 1);
				return true;
			}
		}
			// An out-of-range request reports false and does not move the page.
			return false;
		case 8192: {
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
	public void d(View host, AccessibilityEvent event) {
		super.d(host, event);
		event.setClassName(VerticalViewPager.class.getName());
	}
}
