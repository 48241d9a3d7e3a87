/*
 * Routes taps on the menu header. The settings button opens the settings screen. The portrait
 * opens login when no user id is stored, and otherwise the profile editor for the current user.
 * Each screen is started through the fragment, so its result comes back to the fragment by request
 * code.
 */
package cn.norvevik.juewei.ui.home;

import android.content.Intent;
import android.view.View;

import cn.norvevik.jwdde.R;

/**
 * Listener to listen the user click portrait, and try to login or edit user info.
 *
 */
class HeaderClickListener implements View.OnClickListener {

	final HomeMenuFragment fragment;

	HeaderClickListener(HomeMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settings:
		{
			Intent intent = new Intent(fragment.getActivity(), SettingsActivity.class);
			fragment.startActivityForResult(intent, 1012);
			fragment.getActivity().overridePendingTransition(R.anim.push_right_in, 0);
			break;
		}
		case R.id.user_portrait:
			int executeIn = R.anim.push_right_in;
			// A stored id of 0 means no one is logged in. Login slides up from the bottom, while
			// the editor keeps the slide in from the right.
			if (UserSession.getUserId(fragment.getActivity()) == 0) {
				// User not login.
				Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
				fragment.startActivityForResult(intent, 1011);
				executeIn = R.anim.push_bottom_in;
			} else {
				// User login.
				Intent intent = new Intent(fragment.getActivity(), EditActivity.class);
				// The User type has to be Serializable or Parcelable for this extra to compile.
				intent.putExtra("user", fragment.user);
				fragment.startActivityForResult(intent, 1013);
			}
			fragment.getActivity().overridePendingTransition(executeIn, 0);
			break;
		}
	}
}
