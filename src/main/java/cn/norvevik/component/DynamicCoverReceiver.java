package cn.norvevik.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A new start image was saved (extra "path"): the view drops its bitmap so its next draw loads the
 * new one from the prefs.
 */
class DynamicCoverReceiver extends BroadcastReceiver {

    final AnimView view;

    DynamicCoverReceiver(AnimView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Clearing the bitmap makes the next draw load it again. postInvalidate works from any
        // thread.
        view.bitmap = null;
        view.postInvalidate();
    }
}
