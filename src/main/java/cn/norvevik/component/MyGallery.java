/*
 * A Gallery whose fling moves exactly one item. Its touch handling decides, move by move, whether
 * every ancestor may intercept. Vertical drags are released to the ancestors. So are drags past
 * the first or last item, for example dragging right while item 0 is selected. All other drags are
 * kept by the gallery.
 */
package cn.norvevik.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// KEYCODE_DPAD_LEFT and KEYCODE_DPAD_RIGHT are the directional key codes, so a fling moves
		// exactly one item, like a key press.
		int keycode = KeyEvent.KEYCODE_DPAD_LEFT;
		// A finger moving right sends the left key, which selects the previous item.
		if (isMovingRight(e1, e2)) {
			keycode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keycode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(keycode, null);
		// Returning false reports the fling as not consumed after the key press has already moved
		// the selection.
		return false;
	}

	private boolean isMovingRight(MotionEvent e1, MotionEvent e2) {
		if (e2.getX() > e1.getX()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Recurses up to the root, so every ancestor gets the same flag, not just the direct parent.
	 */
	private void requestParentDisallow(ViewParent parent, boolean disallow) {
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(disallow);
			requestParentDisallow(parent.getParent(), disallow);
		}
	}

	float downX;
	float downY;
	float lastX;
	float lastY;
	float deltaX;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = super.dispatchTouchEvent(ev);
		// Events the superclass did not handle are returned unchanged without touching any
		// ancestor.
		if (ret) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				lastX = downX;
				deltaX = 0f;
				break;
			case MotionEvent.ACTION_MOVE:
				deltaX = ev.getX() - lastX;
				lastX = ev.getX();
				lastY = ev.getY();
				// A move that is more vertical than horizontal since the down point hands the
				// gesture to the ancestors and reports the event as not handled.
				if (Math.abs(lastY - downY) > 0
						&& Math.abs(lastY - downY) > Math.abs(lastX - downX)) {

					requestParentDisallow(getParent(), false);
					ret = false;
				} else {
					// 最左侧或最右侧
					SpinnerAdapter adapter = getAdapter();
					// && binds tighter than ||, so the two ends are tested separately. For
					// example, with 5 items, position 4 and deltaX -3, the drag is released to the
					// parent.
					if (adapter != null && getSelectedItemPosition() == 0
							&& deltaX > 0
							|| (adapter != null
									&& getSelectedItemPosition() == adapter
											.getCount() - 1 && deltaX < 0)) {
						requestParentDisallow(getParent(), false);
						ret = false;
					} else {
						requestParentDisallow(getParent(), true);
					}
				}
				break;
			default:
				// Down, up and any other action claim the gesture for the gallery again.
				requestParentDisallow(getParent(), true);
				break;
			}
		}
		return ret;
	}
}
