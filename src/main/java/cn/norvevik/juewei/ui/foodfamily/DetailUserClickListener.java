/*
 * Opens the profile page of a post's author when its head image is tapped, handing the post's user
 * id to the adapter.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.view.View;

import cn.norvevik.juewei.db.entity.ProductComment;

class DetailUserClickListener implements View.OnClickListener {
	final FamilyDetailAdapter adapter;
	private final ProductComment detail;

	DetailUserClickListener(FamilyDetailAdapter adapter, ProductComment detail) {
		this.adapter = adapter;
		this.detail = detail;
	}

	@Override
	public void onClick(View view) {
		this.adapter.openUserPage(detail.userId);
	}
}
