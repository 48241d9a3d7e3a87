/*
 * On a touch while scrollStep is 1, scrolls the activity's scroll view to 70 dp and advances the
 * step so this happens once; returning false lets the touch reach the view as usual.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.view.MotionEvent;
import android.view.View;

import cn.norvevik.juewei.util.Utils;

class ScrollTouchListener implements View.OnTouchListener {
    final PublishFoodActivity activity;

    ScrollTouchListener(PublishFoodActivity publishFoodActivity) {
        this.activity = publishFoodActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.scrollStep == 1) {
            activity.scrollView.scrollTo(0, Utils.dpToPx(activity.getApplicationContext(), 70.0F));
            activity.scrollStep++;
        }
        return false;
    }
}
