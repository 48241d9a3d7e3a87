/*
 * Hides the soft keyboard whenever a touch starts on the watched view.
 */
package cn.norvevik.juewei.ui.home;

import android.view.MotionEvent;
import android.view.View;

import cn.norvevik.juewei.util.Utils;

class KeyboardHideListener implements View.OnTouchListener {
	
	final MessageDetailActivity activity;

	KeyboardHideListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Utils.hideKeyboard(activity.getApplicationContext(), v);
		} 
		// Returning false leaves the event unconsumed, so the view still scrolls and handles
		// clicks.
		return false;
	}
}
