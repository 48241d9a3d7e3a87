/*
 * Shows a bottom-anchored dialog with today, week and month jigsaw choices, enabling only the
 * periods that the record's age allows. show stores the activity, user and mode. It turns the
 * creation time into a day count that sets the three availability flags, then setupView builds the
 * view and the base query in url. Each period's click listener appends its date value to url,
 * opens StreetShopActivity with it and dismisses the dialog. The Dialog object is created on the
 * first show and reused afterwards.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.norvevik.jwdde.R;

import java.util.Calendar;

public class HappyJigsawDialog {
	Activity activity;
	private View dialogView;
	private Dialog dialog;
	/**
	 * Query url shared with the period listeners, which append to it; its starting value can be
	 * overridden by the juewei.jigsaw system property.
	 */
	String url = System.getProperty("juewei.jigsaw", "http://jigsaw.example/app/joint/?");
	/**
	 * Must stay declared after url, because this initializer copies url's starting value before
	 * any append.
	 */
	private final String baseUrl = url;
	/**
	 * Set by show from the record's age; setupView reads them to enable or grey out each period.
	 */
	private boolean todayAvailable = false;
	private boolean weekAvailable = false;
	private boolean monthAvailable = false;
	/**
	 * True for type 3 and false for type 2; it picks the title word and adds &type=2 to the today
	 * query.
	 */
	boolean isTaken = false;

	/**
	 * Needs show to have set activity, userId and the flags first. Disabled periods get the grey
	 * background, a right-side icon and #999999 text, and no click listener, so tapping them does
	 * nothing.
	 */
	private void setupView() {
		dialogView = LayoutInflater.from(activity).inflate(
				R.layout.dialog_happy_jigsaw, null);
		Drawable drawableRight = activity.getResources().getDrawable(
				R.drawable.ico_happy_right_hui);
		// setCompoundDrawables draws nothing without bounds, so the icon is sized to its minimum
		// width and height.
		drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
				drawableRight.getMinimumHeight());
		TextView title = (TextView) dialogView
				.findViewById(R.id.puzzle_title_view);
		if (isTaken) {
			title.setText(activity.getString(R.string.happy_jigsaw_title)
					.replace("[#]", "拍过"));
		} else {
			title.setText(activity.getString(R.string.happy_jigsaw_title)
					.replace("[#]", "想吃"));
		}

		// Runs once per setupView call, starting again from the base url each time.
		url = baseUrl + "user_id=" + userId + "&" + "date=";
		View lavToday = dialogView.findViewById(R.id.happy_dialog_text_today);

		if (!todayAvailable) {
			lavToday.setBackgroundResource(R.drawable.bg_happy_item_hui);
			TextView todayW = (TextView) dialogView
					.findViewById(R.id.happy_dialog_text_today_tx);
			todayW.setCompoundDrawables(null, null, drawableRight, null);
			int color = Color.parseColor("#999999");
			todayW.setTextColor(color);
		} else {
			lavToday.setOnClickListener(new TodayClickListener(this));
		}

		View lavWeek = dialogView.findViewById(R.id.happy_dialog_text_week);

		if (!weekAvailable) {
			lavWeek.setBackgroundResource(R.drawable.bg_happy_item_hui);
			TextView weekW = (TextView) dialogView
					.findViewById(R.id.happy_dialog_text_week_tx);
			weekW.setCompoundDrawables(null, null, drawableRight, null);
			int color = Color.parseColor("#999999");
			weekW.setTextColor(color);
		} else {
			lavWeek.setOnClickListener(new WeekClickListener(this));
		}

		View lavMonth = dialogView.findViewById(R.id.happy_dialog_text_mouth);

		if (!monthAvailable) {
			lavMonth.setBackgroundResource(R.drawable.bg_happy_item_hui);
			TextView monthW = (TextView) dialogView
					.findViewById(R.id.happy_dialog_text_mouth_tx);
			monthW.setCompoundDrawables(null, null, drawableRight, null);
			int color = Color.parseColor("#999999");
			monthW.setTextColor(color);
		} else {
			lavMonth.setOnClickListener(new MonthClickListener(this));
		}

		dialogView.findViewById(R.id.happy_dialog_finish_img)
				.setOnClickListener(new DismissClickListener(this));
		showDialog();
	}

	private void showDialog() {

		// The Dialog is created only once; later calls reuse it with the window settings of the
		// first call and the newly built view.
		if (dialog == null) {
			dialog = new Dialog(activity, R.style.Full_Transparent);
			dialog.setCanceledOnTouchOutside(true);

			Window window = dialog.getWindow();

			WindowManager.LayoutParams params = window.getAttributes();

			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.gravity = Gravity.BOTTOM;
			params.windowAnimations = R.style.verticalWindowAnimation;
		}
		dialog.setContentView(dialogView);
		dialog.show();
	}

	/**
	 * Works on a clone so the caller's Calendar is not moved, and returns local midnight of the
	 * same day in milliseconds.
	 */
	private static long startOfDay(Calendar c) {
		Calendar d = (Calendar) c.clone();
		d.set(Calendar.HOUR_OF_DAY, 0);
		d.set(Calendar.MINUTE, 0);
		d.set(Calendar.SECOND, 0);
		d.set(Calendar.MILLISECOND, 0);
		return d.getTimeInMillis();
	}

	/**
	 * Only valid after show, since the Dialog is created on the first showDialog.
	 */
	final void dismiss() {
		dialog.dismiss();
	}

	private int userId;

	/**
	 * createTime is in seconds since the epoch; a type other than 2 or 3 keeps the previous
	 * isTaken value.
	 */
	public void show(Activity activity, int userId, int type, int createTime) {
		this.activity = activity;
		this.userId = userId;
		if (type == 2) {
			isTaken = false;
		} else if (type == 3) {
			isTaken = true;
		}
		Calendar today = Calendar.getInstance();
		Calendar mCreateTime = Calendar.getInstance();
		// Multiplying by 1000L widens to long first, because an int product would overflow for
		// current timestamps, e.g. 1,700,000,000 * 1000.
		mCreateTime.setTimeInMillis(createTime * 1000L);
		// Counts whole calendar days from the creation day to today, across years.
		int diff = (int) Math.round((startOfDay(today)
				- startOfDay(mCreateTime)) / 86400000.0);
		// Rounding absorbs 23- or 25-hour days. Example: created yesterday at 23:00 and viewed
		// today at 01:00 gives diff 1, so today is off and week and month stay on. Seven or more
		// days leaves only month.
		if (diff == 0) {
			todayAvailable = true;
			weekAvailable = true;
			monthAvailable = true;
		} else if (diff < 7) {
			todayAvailable = false;
			weekAvailable = true;
			monthAvailable = true;
		} else {
			todayAvailable = false;
			weekAvailable = false;
			monthAvailable = true;
		}
		setupView();
	}
}
