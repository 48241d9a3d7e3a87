/*
 * A dialog listing the users stored under one notification id, with a follow button in each row
 * handled by onClick and row taps handled by a separate listener. The follow state comes from the
 * logged-in user's attends string.
 */
package cn.norvevik.juewei.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.juewei.db.dao.FriendDao;
import cn.norvevik.juewei.db.entity.NotifyUser;
import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.member.AttendLoader;
import cn.norvevik.jwdde.R;

import java.util.List;

/**
 * 好友推荐 (一条type 6消息带来的用户)：关注或取消，点行进入他的主页
 */
public class RecommendFriendActivity extends Dialog implements View.OnClickListener {

	final Context context;

	List<NotifyUser> friends;

	/** 登录用户 (attends里是 "[id]") */
	User user;

	public RecommendFriendActivity(Context context, int theme, int notifyId) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.dialog_recommend_friend);
		setCanceledOnTouchOutside(true);
		friends = new FriendDao(context).queryByNotifyId(notifyId);
		user = UserSession.getUser(context);
		ListView list = (ListView) findViewById(R.id.friend_list);
		list.setAdapter(new RecommendFriendAdapter(this));
		list.setOnItemClickListener(new RecommendFriendItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		NotifyUser friend = (NotifyUser) v.getTag();
		// A friend already in attends as "[id]" gets action 2, otherwise 1; for example, attends
		// "[7][12]" with friend 12 gives 2. The clicked view must be a TextView tagged with its
		// NotifyUser, because both are cast here.
		int action = user.attends.contains("[" + friend.id + "]") ? 2 : 1;
		AttendLoader loader = new AttendLoader(context);
		loader.attend(user.id, friend.id, action, new AttendResultCallback(this, loader, action, friend, (TextView) v));
	}
}
