/*
 * Shows the register fragment's confirm button whenever the code field holds at least one
 * character, and hides it with GONE, taking no space, when the field is empty.
 */
package cn.norvevik.juewei.ui.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 填了验证码才显示确认按钮
 */
class AuthCodeWatcher implements TextWatcher {

	final MobileRegisterFragment fragment;

	AuthCodeWatcher(MobileRegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit, so deleting the last character hides the button again.
		fragment.confirmButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
