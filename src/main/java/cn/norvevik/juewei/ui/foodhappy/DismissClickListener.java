/*
 * Dismisses the HappyJigsawDialog it was given; setupView attaches it to the dialog's finish
 * image.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final HappyJigsawDialog dialog;

	DismissClickListener(HappyJigsawDialog happyJigsawDialog) {
		dialog = happyJigsawDialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
