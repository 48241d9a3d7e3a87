/*
 * Reads the invite text from the dialog. If the text is not empty, it closes the dialog and passes
 * the text to adapter.sendInvite for this product.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import cn.norvevik.juewei.db.entity.WantProduct;
import cn.norvevik.jwdde.R;

/**
 * 提交邀请文字
 * 
 *
 */
class SubmitTextClickListener implements
		android.view.View.OnClickListener {
	final FoodHappyAdapter adapter;
	private final Dialog inviteEatDialog;
	private final WantProduct product;

	SubmitTextClickListener(FoodHappyAdapter adapter, Dialog dialog, WantProduct product) {
		this.adapter = adapter;
		this.inviteEatDialog = dialog;
		this.product = product;
	}

	@Override
	public void onClick(View v) {
		String text = ((EditText) inviteEatDialog.findViewById(R.id.invite_eat_text)).getText().toString();
		// Empty text keeps the dialog open and sends nothing. The text is not trimmed, so spaces
		// alone still count as input and are sent.
		if (!text.equals("")) {
			inviteEatDialog.dismiss();
			adapter.sendInvite(product, text);
		}
	}
}
