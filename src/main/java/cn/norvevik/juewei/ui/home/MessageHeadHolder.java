/*
 * Caches the views of a header or invitation row so recycled rows skip findViewById; descView is
 * looked up and filled only for invitation rows.
 */
package cn.norvevik.juewei.ui.home;

import android.widget.ImageView;
import android.widget.TextView;

class MessageHeadHolder {
	ImageView portraitView;
	ImageView levelBgView;
	TextView nameView;
	TextView timeView;
	TextView descView;
}
