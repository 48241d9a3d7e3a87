/*
 * Handles taps on a reply's reply icon. A logged-out user gets a login prompt, and a reply to
 * one's own comment is refused with a toast. Otherwise the detail activity starts a reply to that
 * comment's author.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.view.View;
import android.widget.Toast;

import cn.norvevik.juewei.db.entity.UserComment;
import cn.norvevik.juewei.ui.home.UserSession;

class CommentReplyClickListener implements View.OnClickListener {
		final FamilyDetailAdapter adapter;
		private final UserComment comment;
		/**
		 * Index of the enclosing post in the adapter's groups list, which is the expandable group
		 * position minus one.
		 */
		private final int position;

		CommentReplyClickListener(FamilyDetailAdapter adapter,
				UserComment comment, int position) {
			this.adapter = adapter;
			this.comment = comment;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			if (UserSession.loadUser(adapter.context) == null) {
				Toast.makeText(adapter.context, "请先登录", Toast.LENGTH_SHORT)
						.show();
			} else if (comment.sourceId == UserSession
					.getUserId(adapter.context)) {
				Toast.makeText(adapter.context, "不能自己回复自己哦！",
						Toast.LENGTH_SHORT).show();
			} else {
				adapter.activity.replyTo(comment.sourceNickName, comment.id,
						comment.sourceId, position);
			}
		}
	}
