/*
 * Runs two seconds after a publish success: broadcasts a level upgrade action with the current
 * user, turns off the adapter's publish display, then resets the fragment to the all view, which
 * reloads the list.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cn.norvevik.juewei.ui.home.UserSession;

class PublishSuccessTask implements Runnable {

    final FamilyReceiver receiver;

    PublishSuccessTask(FamilyReceiver target) {
        receiver = target;
    }

    @Override
    public void run() {
        Log.w("norvevik", "AppConstants.ACTION_PUBLISH_SUCESSE");
        Intent intent = new Intent("android.action.jw.level.upgrade");
        intent.putExtra("user", UserSession.getUser(receiver.fragment.getActivity()));
        LocalBroadcastManager.getInstance(receiver.fragment.getActivity()).sendBroadcast(intent);
        receiver.fragment.adapter.setShowPublish(false);

        receiver.fragment.resetToAll();
    }

}
