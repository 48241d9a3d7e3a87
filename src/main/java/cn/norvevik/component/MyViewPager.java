/*
 * A support-library ViewPager that, after each touch event it consumes, decides whether its parent
 * may intercept the gesture. Mostly vertical moves, a rightward drag on the first page and a
 * leftward drag on the last page let the parent intercept. Every other consumed event asks the
 * parent not to.
 */
package cn.norvevik.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	float downX;
	float downY;
	float lastX;
	float currentY;
	float deltaX;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = super.dispatchTouchEvent(ev);
		if (result) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				lastX = downX;
				deltaX = 0;
				break;

			case MotionEvent.ACTION_MOVE:
				// deltaX is the step since the previous move event, not since the down.
				deltaX = ev.getX() - lastX;
				lastX = ev.getX();
				currentY = ev.getY();
				// 如果在Y轴的方向上滑动，允许父控件拦截事件
				if (Math.abs(currentY - downY) > 0
						&& Math.abs(currentY - downY) > Math.abs(lastX - downX)) {
					getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}

				// 在第一页向右滑动或在最后一页向左滑动时，允许父控件拦截事件
				PagerAdapter adapter = getAdapter();
				// With no adapter both halves are false, so only the vertical test can release the
				// parent.
				if (adapter != null
						&& getCurrentItem() == 0 && deltaX > 0
						|| (adapter != null
								&& getCurrentItem() == adapter.getCount() - 1 && deltaX < 0)) {
					getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
			// Moves matching neither release case fall through to here, as do up and cancel
			// events.
			default:
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			}
		}
		return result;
	}

}
