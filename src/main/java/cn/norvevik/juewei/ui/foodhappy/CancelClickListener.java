/*
 * Closes the adapter's shared eaten-record dialog when the dialog's cancel view is clicked.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.view.View;

// 关闭吃货记录对话框
class CancelClickListener implements View.OnClickListener {
	final FoodHappyAdapter adapter;

	CancelClickListener(FoodHappyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.eatenDialog.dismiss();
	}
}
