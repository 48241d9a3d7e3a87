/*
 * Click listener that only dismisses the dialog passed to its constructor, so any input in the
 * dialog is not submitted.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.app.Dialog;
import android.view.View;

/**
 * 取消弹出处理
 * 
 *
 */
class DismissDialogListener implements
		android.view.View.OnClickListener {
	final FoodHappyAdapter adapter;
	private final Dialog dialog;

	DismissDialogListener(FoodHappyAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
