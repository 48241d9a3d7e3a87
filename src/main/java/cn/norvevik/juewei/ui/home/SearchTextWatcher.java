/*
 * Filters InviteFriendFragment's friend grid as the search text changes; only onTextChanged does
 * any work. Empty text restores the full list in this class, and other text is passed to
 * filterFriends.
 */
package cn.norvevik.juewei.ui.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import cn.norvevik.juewei.db.entity.SinaUser;
import cn.norvevik.jwdde.R;

class SearchTextWatcher implements TextWatcher {

	SearchTextWatcher(InviteFriendFragment inviteFriendFragment) {
		this.fragment = inviteFriendFragment;
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count,
								  int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// For empty text, the count is taken again over every friend, so the number shown matches
		// the full list. Example: 5 friends with 2 checked shows "2". The no-match view is hidden.
		if (s.length() <= 0) {
			this.fragment.checkedCount = 0;
			for (SinaUser sinaUser : this.fragment.friends) {
				if (sinaUser.check) {
					this.fragment.checkedCount++;
				}
			}
			this.fragment.selectedCountView.setText(this.fragment.checkedCount + "");
			this.fragment.friendAdapter.updateItems(this.fragment.friends);
			TextView noDataView = (TextView) this.fragment.getView().findViewById(
					R.id.no_search_data);
			noDataView.setVisibility(View.GONE);
		} else {
			this.fragment.filterFriends(s);
		}
	}

	final InviteFriendFragment fragment;
}
