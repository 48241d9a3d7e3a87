/*
 * Binds a list of QqUser records to recycled grid cells that show a nickname, an avatar and a
 * check mark. The owning fragment changes the backing list through updateItems, for example
 * between the full friend list and a search result. The fragment also sets each record's check
 * flag, and the adapter only shows that flag. Each row view keeps its FriendListViewHolder in its
 * view tag, so a recycled view skips the findViewById lookups.
 */
package cn.norvevik.juewei.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.juewei.db.entity.QqUser;
import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.jwdde.R;

import java.util.ArrayList;
import java.util.List;

class FriendListAdapter extends BaseAdapter {
	List<QqUser> items;
	LayoutInflater inflater;

	public FriendListAdapter(LayoutInflater inflater, List<QqUser> items) {
		this.inflater = inflater;
		setItems(items);
	}

	/**
	 * A null list becomes an empty one, so getCount returns 0 instead of failing. A non-null list
	 * is kept by reference, so the caller's later edits show up after notifyDataSetChanged.
	 */
	private void setItems(List<QqUser> items) {
		if (items == null) {
			this.items = new ArrayList(0);
		} else {
			this.items = items;
		}
	}

	public void updateItems(List<QqUser> items) {
		setItems(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		FriendListViewHolder holder;
		if (view == null) {
			view = this.inflater.inflate(R.layout.adapter_invite_friend, null);
			holder = new FriendListViewHolder();
			view.setTag(holder);
			holder.name = (TextView) view.findViewById(R.id.friend_name);
			holder.avatar = (ImageView) view.findViewById(R.id.friend_image);
			holder.checkBox = (CheckBox) view.findViewById(R.id.friend_check);
			// The box is not clickable, so taps go to the grid's item click listener, which does
			// the toggling.
			holder.checkBox.setClickable(false);
		} else {
			holder = (FriendListViewHolder) view.getTag();
		}

		QqUser item = this.items.get(position);
		holder.name.setText(item.nickname);
		ImageLoader.displayDefault(holder.avatar, item.imageUrl + "/100");
		// The position is written on every bind, so a recycled box always carries the row it
		// currently shows.
		holder.checkBox.setTag(position);
		holder.checkBox.setChecked(item.check);

		return view;
	}
}
