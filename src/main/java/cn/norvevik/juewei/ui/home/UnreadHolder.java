/*
 * Caches the views of a row that shows an unread-count badge.
 */
package cn.norvevik.juewei.ui.home;

import android.widget.ImageView;
import android.widget.TextView;

class UnreadHolder {
	ImageView portraitView;
	ImageView levelBgView;
	TextView nameView;
	TextView timeView;
	TextView countView;
}
