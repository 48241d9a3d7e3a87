/*
 * Keeps horizontal swipes for the pager and hands vertical ones to the parent. The superclass
 * handles each event first, and then the parent's disallow-intercept flag is set. Once any move is
 * more vertical than horizontal, intercepted latches and the parent may intercept for the rest of
 * the gesture. Up and cancel clear the latch.
 */
package cn.norvevik.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以上下滑动的ViewPager
 * 
 */
public class FlipViewPager extends ViewPager {

	/** Y轴方向按下的坐标 */
	private float downY;

	/** X轴方向按下的坐标 */
	private float downX;

	/** Y方向移动的距离 */
	private float deltaY;

	/** X方向移动的距离 */
	private float deltaX;

	/** 是否已经拦截过Move事件 */
	private boolean intercepted = false;

	public FlipViewPager(Context context) {
		super(context);
	}

	public FlipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The pager sees the event before the parent's flag is changed, and its result is returned
		// unchanged.
		boolean handled = super.dispatchTouchEvent(ev);
		/**
		 * 只拦截横向滑动的Move动作
		 */
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			downX = ev.getX();
			if (!intercepted) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The down coordinates are reset after every move, so each comparison uses only the
			// step since the previous event, not the whole drag.
			deltaY = ev.getY() - downY;
			deltaX = ev.getX() - downX;
			if (Math.abs(deltaY) > Math.abs(deltaX)) {
				// 如果上下滑动幅度大于左右 让其他View拦截这个动作
				intercepted = true;
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			downY = ev.getY();
			downX = ev.getX();
			if (!intercepted) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (!intercepted) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			intercepted = false;
			break;
		case MotionEvent.ACTION_UP:
			if (!intercepted) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			intercepted = false;
			break;
		}
		return handled;
	}
}
