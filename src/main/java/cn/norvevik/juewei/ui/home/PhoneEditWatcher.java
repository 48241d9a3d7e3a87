/*
 * Submits the mobile input fragment as soon as its text reaches exactly 11 characters; other
 * lengths do nothing, and the other two callbacks are empty.
 */
package cn.norvevik.juewei.ui.home;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入满11位手机号后提交
 */
class PhoneEditWatcher implements TextWatcher {

	final MobileInputFragment fragment;

	PhoneEditWatcher(MobileInputFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == 11) {
			fragment.submit();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
