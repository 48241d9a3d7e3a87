/*
 * Handles the choice in the delete dialog for one message row. It removes the conversation at the
 * captured position from the list stored as the list view's tag, refreshes that list's adapter,
 * and deletes the record through the fragment's messageStore by its _id. The dialog is dismissed
 * whether or not the list view carried a tag.
 */
package cn.norvevik.juewei.ui.home;

import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import cn.norvevik.juewei.db.entity.Conversation;

import java.util.List;

class DeleteMessageListener implements DialogInterface.OnClickListener {
	final MessageFragment fragment;
	private final int position;
	private final AdapterView adapterView;

	DeleteMessageListener(MessageFragment fragment, AdapterView parent,
			int position) {
		this.fragment = fragment;
		this.adapterView = parent;
		this.position = position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Object obj = adapterView.getTag();
		if (obj != null) {
			List<Conversation> conversations = (List<Conversation>) obj;
			Conversation notify = conversations.get(position);
			String id = "" + notify._id;
			conversations.remove(position);
			((BaseAdapter) adapterView.getAdapter()).notifyDataSetChanged();
			fragment.messageStore.deleteNotifies(id);
		}
		dialog.dismiss();
	}
}
