/*
 * Writes the date picked in the dialog into the birthday field as year-month-day.
 */
package cn.norvevik.juewei.ui.home;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 生日写成 "年-月-日" (EditActivity选日期时按此格式读回)
 */
class BirthdayListener implements DatePickerDialog.OnDateSetListener {

	final EditActivity activity;

	BirthdayListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// DatePicker months start at 0, hence the +1. There is no zero padding, so 5 March 1990
		// gives "1990-3-5".
		activity.birthdayText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
	}
}
