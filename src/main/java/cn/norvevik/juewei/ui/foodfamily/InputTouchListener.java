/*
 * Touch handler for InputActivity: if hideExpressionPanel returns true the activity finishes;
 * otherwise the text input is shown.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class InputTouchListener implements View.OnTouchListener {

    final InputActivity activity;

    InputTouchListener(InputActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean flag = activity.hideExpressionPanel();
        Log.i("norvevik", "点击   " + flag);
        if (flag) {
            activity.finish();
        } else {
            activity.showTextInput();
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
