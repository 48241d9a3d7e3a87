/*
 * Opens the fragment's delete dialog for a long-pressed row and returns true so the press is
 * consumed. With no parent it returns false and opens nothing.
 */
package cn.norvevik.juewei.ui.home;

import android.view.View;
import android.widget.AdapterView;

class MessageItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final MessageFragment fragment;

	MessageItemLongClickListener(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (parent != null) {
			fragment.showDeleteDialog(parent, position);
			return true;
		} else {
			return false;
		}
	}

}
