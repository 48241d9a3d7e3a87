/*
 * A dialog button handler that finishes the publish activity whichever button it is attached to is
 * pressed.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final PublishFoodActivity activity;

    ExitClickListener(PublishFoodActivity publishFoodActivity) {
        this.activity = publishFoodActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
