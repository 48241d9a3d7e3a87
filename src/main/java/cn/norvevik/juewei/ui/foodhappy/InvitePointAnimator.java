/*
 * Drives the waiting dialog's dot animation: each run adds one padded dot to the adapter's
 * container, then reposts itself after 300 ms.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.widget.ImageView;

import cn.norvevik.jwdde.R;

class InvitePointAnimator implements Runnable {
	final FoodHappyAdapter adapter;

	InvitePointAnimator(FoodHappyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		// Once six dots are shown, the row is cleared before the next dot is added.
		if (adapter.pointContainer.getChildCount() == 6) {
			adapter.pointContainer.removeAllViews();
		}
		int hPadding = (int)adapter.dpToPixels(adapter.activity, 4);
		ImageView pointView = new ImageView(adapter.activity);
		pointView.setPadding(hPadding, 0, hPadding, 0);
		pointView.setImageResource(R.drawable.pic_invite_point);
		adapter.pointContainer.addView(pointView);
		
		adapter.handler.postDelayed(adapter.pointAnimator, 300);
	}
}
