/*
 * Runnable that adds the activity's positionPopup view to its window manager as a wrap-content,
 * translucent application window. Touch and focus flags keep the overlay from taking input away
 * from the activity beneath it.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.graphics.PixelFormat;
import android.view.WindowManager;

/**
 * Holds the activity only to reach its windowManager and positionPopup when run.
 */
class AddWindowTask implements Runnable {

    final CityListActivity activity;

    AddWindowTask(CityListActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Any exception from addView is caught and dropped, so the task never throws and a failed
        // add leaves no popup.
        try
        {
            activity.windowManager.addView(activity.positionPopup, lp);
        }
        catch (Exception e)
        {
        }
    }
}
