/*
 * Holds the views of one post row built by the adapter's getGroupView, where the love icon serves
 * as the reply button.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.component.RoundImageView;

class DetailViewHolder extends ImagesViewHolder {
	RoundImageView headImage;
	RoundImageView headBackground;
	TextView nameText;
	TextView timeText;
	TextView loveCountText;
	TextView contentText;
	ImageView loveIcon;
	Button ownerButton;
}
