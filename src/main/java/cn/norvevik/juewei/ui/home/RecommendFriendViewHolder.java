/*
 * Holds the views of one recommended-friend row, so getView can skip repeated findViewById calls.
 */
package cn.norvevik.juewei.ui.home;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 推荐好友界面的列表元素持有器
 */
class RecommendFriendViewHolder {
	TextView attendButton;// 关注按钮
	ImageView portraitView;// 头像
	TextView levelView;// 等级
	TextView nameView;// 名字

	/**
	 * 唯一构造函数
	 * */
	RecommendFriendViewHolder(RecommendFriendActivity activity) {
		this.activity = activity;
	}

	/**
	 * 持有RecommendFriendActivity的引用
	 * */
	final RecommendFriendActivity activity;
}
