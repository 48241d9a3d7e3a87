/*
 * Keeps the menu header in step with user broadcasts delivered through LocalBroadcastManager.
 * Login and edit reload the user via loadUser, a refresh request reads it via getUser, and logout
 * switches the header to the guest look.
 */
package cn.norvevik.juewei.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * User event receiver. To act with user events.
 *
 */
class UserEventReceiver extends BroadcastReceiver {
	
	final HomeMenuFragment fragment;

	UserEventReceiver(HomeMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Actions other than the four handled ones are ignored.
		String action = intent.getAction();
		
		if (action.equals("android.action.jw.user.login")) {
			// User loggin
			fragment.user = UserSession.loadUser(fragment.getActivity());
			// A null user leaves the header showing whatever it showed before.
			if (fragment.user != null) {
				fragment.showUserInfo();
			}
		} else if (action.equals("android.action.jw.user.logout")) {
			fragment.showGuest();
		} else if (action.equals("android.action.jw.user.edit")) {
			fragment.user = UserSession.loadUser(fragment.getActivity());
			if (fragment.user != null) {
				fragment.showUserInfo();
			}
		} else if (action.equals("android.action.jw.user.refresh.user.info")) {
			// Get user info. 
			fragment.user = UserSession.getUser(fragment.getActivity());
			if (fragment.user != null) {
				fragment.showUserInfo();
			} 
		}
	}
}
