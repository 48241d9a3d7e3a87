/*
 * Receiver for login and logout broadcasts. It updates RankFragment.currentUser and asks the
 * adapter to redraw.
 */
package cn.norvevik.juewei.ui.rank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.norvevik.juewei.ui.home.UserSession;

class RankLoginReceiver extends BroadcastReceiver {

	final RankFragment rankFragment;

	RankLoginReceiver(RankFragment rankFragment) {
		super();
		this.rankFragment = rankFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("android.action.jw.user.login")) {
			// A login reloads the user through UserSession, and a logout sets it to null.
			rankFragment.currentUser = UserSession.loadUser(rankFragment.getActivity());
			rankFragment.adapter.notifyDataSetChanged();
		} else if (action.equals("android.action.jw.user.logout")) {
			rankFragment.currentUser = null;
			rankFragment.adapter.notifyDataSetChanged();
		}
	}

}
