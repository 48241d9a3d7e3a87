/*
 * Handles taps on a post's reply icon. A logged-out user gets a toast and is sent to the login
 * screen, and a tap on one's own post does nothing. Otherwise the detail activity starts a reply
 * addressed to the post's author.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.norvevik.juewei.db.entity.ProductComment;
import cn.norvevik.juewei.ui.home.LoginActivity;
import cn.norvevik.juewei.ui.home.UserSession;

class DetailReplyClickListener implements View.OnClickListener {
	final FamilyDetailAdapter adapter;
	private final ProductComment detail;
	/**
	 * Index of the post in the adapter's groups list; it is passed on to replyTo.
	 */
	private final int position;

	DetailReplyClickListener(FamilyDetailAdapter adapter,
			ProductComment detail, int position) {
		this.adapter = adapter;
		this.detail = detail;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (UserSession.loadUser(adapter.context) == null) {
			Toast.makeText(adapter.context, "请先登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(adapter.context, LoginActivity.class);
			adapter.context.startActivity(intent);
		}else if(detail.userId==UserSession.getUserId(adapter.context)){

		}else{
			adapter.activity.replyTo(detail.nickname, detail.id, detail.userId,
					position);
		}
	}
}
