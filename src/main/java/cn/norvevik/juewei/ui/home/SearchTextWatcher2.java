/*
 * Filters the friend grid again on every edit of the search box. Non-empty text goes to
 * filterFriends. Cleared text restores the full list, recounts its checked friends and hides the
 * no-match hint.
 */
package cn.norvevik.juewei.ui.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import cn.norvevik.juewei.db.entity.QqUser;
import cn.norvevik.jwdde.R;

class SearchTextWatcher2 implements TextWatcher {
	final InviteFriendFragment2 fragment;

	SearchTextWatcher2(InviteFriendFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence search, int start, int before,
			int count) {
		if (search.length() > 0) {
			this.fragment.filterFriends(search);
		} else {
			// The count covers the whole list because check flags set during a search stay on the
			// shared records.
			fragment.checkedCount = 0;
			for (QqUser friend : fragment.friends) {
				if (friend.check) {
					this.fragment.checkedCount += 1;
				}
			}
			fragment.friendCountView.setText(fragment.checkedCount + "");
			fragment.adapter.updateItems(this.fragment.friends);
			TextView hintView = (TextView) this.fragment.getView()
					.findViewById(R.id.no_search_data);
			hintView.setVisibility(View.GONE);
		}
	}
}
