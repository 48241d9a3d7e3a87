package cn.norvevik.juewei.ui.foodfamily;

import android.view.View;

/**
 * Runnable that makes InputActivity's emoticon pager and its page indicator visible together.
 */
class ShowPanelsRunnable implements Runnable {

    final InputActivity activity;

    ShowPanelsRunnable(InputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.viewPager.setVisibility(View.VISIBLE);
        activity.layoutIndicator.setVisibility(View.VISIBLE);
    }
}
