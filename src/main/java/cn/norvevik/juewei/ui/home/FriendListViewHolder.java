/*
 * Caches the name, avatar and check box views of one friend cell.
 */
package cn.norvevik.juewei.ui.home;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class FriendListViewHolder {
	TextView name;
	ImageView avatar;
	CheckBox checkBox;
}
