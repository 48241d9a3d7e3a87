/*
 * Holds the views of one reply row that the adapter fills in getChildView; picture slots come from
 * ImagesViewHolder.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.component.RoundImageView;

class CommentViewHolder extends ImagesViewHolder {
	RoundImageView headImage;
	RoundImageView headBackground;
	ImageView replyIcon;
	TextView contentText;
	// 回复人姓名
	TextView nameText;
	// 被回复人姓名
	TextView destinationText;
	TextView timeText;
}
