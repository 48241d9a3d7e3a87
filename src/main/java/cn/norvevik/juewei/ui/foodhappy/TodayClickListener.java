/*
 * Opens StreetShopActivity in jigsaw mode for today, adding location and mode to the dialog's
 * query url, then dismisses the dialog.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.norvevik.juewei.ui.foodstreet.StreetShopActivity;
import cn.norvevik.juewei.util.AppGlobals;

class TodayClickListener implements View.OnClickListener {

	final HappyJigsawDialog dialog;

	TodayClickListener(HappyJigsawDialog happyJigsawDialog) {
		dialog = happyJigsawDialog;
	}

	public void onClick(View v) {
		dialog.url += "today";
		// Example: ...&date=today&location=X&type=2 when a location is known and isTaken is true;
		// each part is left out otherwise.
		if (!TextUtils.isEmpty(AppGlobals.location)) {
			dialog.url += "&location=" + AppGlobals.location;
		}
		if (this.dialog.isTaken) {
			dialog.url += "&type=2";
		}
		Intent intent = new Intent(this.dialog.activity,
				StreetShopActivity.class);
		intent.putExtra("url", dialog.url);
		intent.putExtra("type", StreetShopActivity.TYPE_JIGSAW);
		this.dialog.activity.startActivity(intent);
		dialog.dismiss();
	}
}
