/*
 * When run, makes one of AnotherPageActivity's buttons visible, chosen by the view id given at
 * construction; send_email and add_attend are handled, and any other id does nothing.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.view.View;

import cn.norvevik.jwdde.R;

class VisibilityRunnable implements Runnable {
	final AnotherPageActivity activity;
	int viewId;
	
	public VisibilityRunnable(AnotherPageActivity activity, int viewId) {
		this.activity = activity;
		this.viewId = viewId;
	}
	
	@Override
	public void run() {
		switch (viewId) {
		case R.id.send_email:
			activity.sendEmailButton.setVisibility(View.VISIBLE);
			break;
		case R.id.add_attend:
			activity.addAttendButton.setVisibility(View.VISIBLE);
			break;
		}
	}
}
