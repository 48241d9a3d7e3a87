/*
 * Touch listener that, on each finger-down, hides the keyboard and resets the activity's reply
 * target to zero, and hides the input bar when commentId is non-zero.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.view.MotionEvent;
import android.view.View;

import cn.norvevik.jwdde.R;
import cn.norvevik.juewei.util.Utils;

class HideInputTouchListener implements View.OnTouchListener {

    final FamilyDetailsActivity activity;

    HideInputTouchListener(FamilyDetailsActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN triggers the reset; moves and lifts are ignored.
        if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
            // 收起键盘
            Utils.hideKeyboard(activity.getApplicationContext(), v);

            // 还原回复状态
            activity.replyId = 0;
            activity.replyToId = 0;
            activity.parentIndex = 0;

            if (activity.commentId != 0) {
                activity.findViewById(R.id.layout_input).setVisibility(View.GONE);
            }
        }
        // Returning false lets the touched view still handle the event, such as scrolling.
        return false;
    }
}
