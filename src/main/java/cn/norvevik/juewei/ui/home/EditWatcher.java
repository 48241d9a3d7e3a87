/*
 * Reveals the commit view after any edit to a watched field. Nothing here hides it again, so
 * undoing a change leaves the view visible.
 */
package cn.norvevik.juewei.ui.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 资料有改动时显示提交按钮
 */
class EditWatcher implements TextWatcher {

	final EditActivity activity;

	EditWatcher(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.commitView.setVisibility(View.VISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
