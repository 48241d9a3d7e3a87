/*
 * Caches a like row's big image, nickname and address views for reuse.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.widget.ImageView;
import android.widget.TextView;

class LikeViewHolder {
	ImageView image;
	TextView nickName;
	TextView addressText;
}
