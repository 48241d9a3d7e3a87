/*
 * Opens StreetShopActivity in jigsaw mode for the month period using the dialog's query url, then
 * dismisses the dialog.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.content.Intent;
import android.view.View;

import cn.norvevik.juewei.ui.foodstreet.StreetShopActivity;

class MonthClickListener implements View.OnClickListener {

	final HappyJigsawDialog dialog;

	MonthClickListener(HappyJigsawDialog happyJigsawDialog) {
		dialog = happyJigsawDialog;
	}

	public void onClick(View v) {
		// Turns ...&date= into ...&date=month; setupView rebuilds url on the next show.
		dialog.url += "month";
		Intent intent = new Intent(this.dialog.activity,
				StreetShopActivity.class);
		intent.putExtra("url", dialog.url);
		intent.putExtra("type", StreetShopActivity.TYPE_JIGSAW);
		this.dialog.activity.startActivity(intent);
		dialog.dismiss();
	}
}
