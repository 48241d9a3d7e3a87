/*
 * Reacts to the four local broadcasts that MessageFragment registers. A new message sets the main
 * menu's new-message flag when the fragment tagged "menu_family" exists but is not resumed, then
 * rebuilds the pager, as refresh and login also do. Logout hides mark-read, shows the
 * not-logged-in tip, and clears the pager and its adapter.
 */
package cn.norvevik.juewei.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

class MessageReceiver extends BroadcastReceiver {
	final MessageFragment fragment;

	MessageReceiver(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("android.action.jw.message")) {
			Fragment f = fragment.getFragmentManager().findFragmentByTag("menu_family");
			if (f != null) {
				if (!f.isResumed()) {
					((MainActivity) fragment.getActivity()).getMenu().setHasNewMessage(true);
				}
			}
			fragment.refreshPager();
		} else if (action.equals("android.action.jw.refreshmessage")) {
			fragment.refreshPager();
		} else if (action.equals("android.action.jw.user.login")) {
			fragment.refreshPager();
		} else if (action.equals("android.action.jw.user.logout")) {
			fragment.markReadView.setVisibility(View.GONE);
			fragment.notLoginView.setVisibility(View.VISIBLE);
			fragment.viewPager.removeAllViews();
			fragment.viewPager.setAdapter(null);
		}
	}
}
