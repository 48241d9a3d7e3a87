/*
 * Handles two message codes on the looper of the thread that created it: message 0 redraws the
 * view and shows it, and message 1 hides it, detaches it from its parent, unregisters its
 * broadcast receiver and recycles both its bitmaps.
 */
package cn.norvevik.component;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

class AnimHandler extends Handler {

	final AnimView view;

	AnimHandler(AnimView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			view.invalidate();
			view.setVisibility(View.VISIBLE);
			break;
		case 1:
			view.setVisibility(View.GONE);
			final ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
			if (view.receiver != null && view.broadcastManager != null) {
				view.broadcastManager.unregisterReceiver(view.receiver);
			}
			// Recycled bitmaps can't be drawn again, so after message 1 the view must not be shown
			// again.
			if (view.bitmap != null) {
				view.bitmap.recycle();
			}
			if (view.emptyBitmap != null) {
				view.emptyBitmap.recycle();
			}
			break;
		}
	}
}
