/*
 * Fills the recommended-friends list from the activity's friends list. Each row shows a portrait,
 * name, level and a follow button, and rows alternate between two background colours. The follow
 * state comes from a bracketed-id string on the activity's user. Button clicks go to the activity,
 * which finds the row's user in the button's tag.
 */
package cn.norvevik.juewei.ui.home;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.jwdde.R;
import cn.norvevik.juewei.db.entity.NotifyUser;
import cn.norvevik.juewei.util.ImageLoader;

/**
 * 推荐好友界面的列表适配器
 */
class RecommendFriendAdapter extends BaseAdapter {
	/**
	 * 列表奇偶行的背景色
	 * */
	final int evenRowColor;
	final int oddRowColor;

	/**
	 * 唯一的构造函数
	 * */
	RecommendFriendAdapter(RecommendFriendActivity activity) {
		this.activity = activity;

		this.evenRowColor = 0xFFF8F8F8;
		this.oddRowColor = 0xFFFEFEFE;
	}

	@Override
	public int getCount() {
		// A null friends list gives an empty list.
		return activity.friends == null ? 0 : activity.friends.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Uses the view-holder pattern: the holder is stored as the row's tag on first inflation and
	 * reused for recycled rows.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendFriendViewHolder holder;
		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(
					R.layout.adapter_recomend_friend_item, null);
			holder = new RecommendFriendViewHolder(activity);
			convertView.setTag(holder);
			holder.portraitView = (ImageView) convertView
					.findViewById(R.id.user_portrait);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.levelView = (TextView) convertView
					.findViewById(R.id.user_level);
			holder.attendButton = (TextView) convertView
					.findViewById(R.id.attend_button);
		} else {
			holder = (RecommendFriendViewHolder) convertView.getTag();
		}
		NotifyUser user = this.activity.friends.get(position);
		// An empty or null portrait URL shows the default head image instead of starting a load.
		if (TextUtils.isEmpty(user.portrait)) {
			holder.portraitView.setImageResource(R.drawable.pic_list_head_default);
		} else {
			ImageLoader.displayWithImage(holder.portraitView,
					user.portrait, R.drawable.pic_list_head_default);
		}
		holder.nameView.setText(user.nickname);
		holder.levelView.setText(user.levelName + " LV" + user.level);
		// Followed ids are kept as "[id]" entries in one string. Example: attends "[3][17]" and id
		// 17 gives 已关注. The brackets stop id 1 from matching "[17]".
		if (this.activity.user.attends.contains("[" + user.id + "]")) {
			holder.attendButton.setText("已关注");
			holder.attendButton.setBackgroundResource(R.drawable.label_normal);
		} else {
			holder.attendButton.setText("关注");
			holder.attendButton.setBackgroundResource(R.drawable.select_label_bg);
		}
		// The tag gives the activity's click handler the user for this row.
		holder.attendButton.setTag(user);
		holder.attendButton.setOnClickListener(this.activity);
		// Example: positions 0 and 2 get 0xFFF8F8F8, and position 1 gets 0xFFFEFEFE.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(this.evenRowColor);
		} else {
			convertView.setBackgroundColor(this.oddRowColor);
		}
		return convertView;
	}

	/**
	 * 持有RecommendFriendActivity的引用
	 * */
	final RecommendFriendActivity activity;
}
