/*
 * Applies a choice from the gender dialog. which indexes both genderNames and
 * AppConstants.genderIcons, so the two arrays must stay in the same order, and the chosen icon is
 * drawn to the right of the text.
 */
package cn.norvevik.juewei.ui.home;

import android.content.DialogInterface;

import cn.norvevik.juewei.util.AppConstants;

class OptionSelectListener implements DialogInterface.OnClickListener {

    final EditActivity activity;

    OptionSelectListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.genderText.setText(activity.genderNames[which]);
        activity.genderText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                AppConstants.genderIcons[which], 0);
        dialog.dismiss();
    }
}
