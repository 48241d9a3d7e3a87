/*
 * Opens the profile page of a reply's author when its head image is tapped, passing the author's
 * id to the adapter.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.view.View;

import cn.norvevik.juewei.db.entity.UserComment;

class CommentHeadClickListener implements View.OnClickListener {
	final FamilyDetailAdapter adapter;
	private final UserComment comment;

	CommentHeadClickListener(FamilyDetailAdapter adapter, UserComment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View view) {
		this.adapter.openUserPage(comment.sourceId);
	}
}
