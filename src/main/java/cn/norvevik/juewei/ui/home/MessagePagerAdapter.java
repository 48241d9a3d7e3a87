/*
 * Supplies the three message pages. The constructor loads all notifications once for the logged-in
 * user, creating the fragment's messageStore if it is null, and hides mark-read when there are
 * none. Each page's root and ListView are inflated on first use and cached by position. Page 0
 * lists type 2 messages, page 1 type 3 messages, and page 2 the whole list. Each page's list is
 * stored as its ListView's tag, which the fragment's click, long-press, delete and mark-read code
 * reads back.
 */
package cn.norvevik.juewei.ui.home;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.norvevik.juewei.db.entity.Conversation;
import cn.norvevik.juewei.member2.NotifyListTask;
import cn.norvevik.jwdde.R;

import java.util.ArrayList;
import java.util.List;

class MessagePagerAdapter extends PagerAdapter {

	final MessageFragment fragment;
	SparseArray<View> views = new SparseArray<View>(3);
	SparseArray<ListView> listViews = new SparseArray<ListView>(3);
	List<Conversation> messages;

	public MessagePagerAdapter(MessageFragment fragment) {
		this.fragment = fragment;
		if (fragment.messageStore == null) {
			fragment.messageStore = new NotifyListTask(fragment.getActivity());
		}
		messages = fragment.messageStore.loadNotifies(0, fragment.loginUserId);
		if (messages == null || messages.isEmpty()) {
			fragment.markReadView.setVisibility(View.GONE);
		}
	}	

	public ListView getListView(int pos) {
		return listViews.get(pos);
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View root = views.get(position);
		ListView lv = listViews.get(position);
		// A cached page is reused and only its list adapter is notified; just the missing pages
		// are inflated and filled.
		if (lv == null) {
			root = fragment.getActivity().getLayoutInflater()
					.inflate(R.layout.fragment_message_list, null);
			lv = (ListView) root.findViewById(R.id.message_listview);
			View emptyView = root.findViewById(R.id.message_empty);
			lv.setEmptyView(emptyView);
			views.put(position, root);
			listViews.put(position, lv);

			lv.setOnItemClickListener(fragment.itemClickListener);
			lv.setOnItemLongClickListener(fragment.itemLongClickListener);

			// With no messages, or a filter that matches nothing, the list view gets no tag and no
			// adapter, so its empty view shows.
			List<Conversation> filteredMessages = null;
			if (messages != null && !messages.isEmpty()) {
				switch (position) {
				case 0:
					filteredMessages = new ArrayList<Conversation>();
					for (Conversation msg : messages) {
						if (msg.type == 2) {
							filteredMessages.add(msg);
						}
					}
					break;
				case 1:
					filteredMessages = new ArrayList<Conversation>();
					for (Conversation msg : messages) {
						if (msg.type == 3) {
							filteredMessages.add(msg);
						}
					}
					break;
				case 2:
					// Page 2 uses the loaded list itself, not a copy, so a deletion through its
					// tag also changes messages; pages 0 and 1 hold their own filtered copies.
					filteredMessages = messages;
					break;
				}
			}
			if (filteredMessages != null && !filteredMessages.isEmpty()) {
				lv.setTag(filteredMessages);
				MessageAdapter adapter = new MessageAdapter(
						fragment.getActivity(), filteredMessages);
				lv.setAdapter(adapter);
			}
		} else {
			BaseAdapter adapter = (BaseAdapter) lv.getAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		// A cached root can be added again because destroyItem removes it from the container
		// first.
		container.addView(root);
		return root;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
