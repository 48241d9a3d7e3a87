package cn.norvevik.juewei.ui.foodfamily;

import android.view.View;

/**
 * Runnable that makes InputActivity's photo layout visible when it runs.
 */
class ShowViewRunnable implements Runnable {

    final InputActivity activity;

    ShowViewRunnable(InputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.layoutPhotos.setVisibility(View.VISIBLE);
    }
}
