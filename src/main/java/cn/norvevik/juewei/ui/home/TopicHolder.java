/*
 * Caches the views of a topic row, which shows either topicText or topicPic.
 */
package cn.norvevik.juewei.ui.home;

import android.widget.ImageView;
import android.widget.TextView;

class TopicHolder {
	ImageView portraitView;
	ImageView levelBgView;
	TextView nameView;
	TextView timeView;
	TextView topicText;
	ImageView topicPic;
}
