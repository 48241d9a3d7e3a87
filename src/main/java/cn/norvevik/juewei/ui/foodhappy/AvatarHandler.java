/*
 * Applies a Bitmap carried in a message's obj as the host fragment's header background, and skips
 * it once the fragment is no longer added to its activity.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

class AvatarHandler extends Handler {
    final FoodHappyFragment host;

    AvatarHandler(FoodHappyFragment host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        if (host.isAdded()) {
            host.headView.setBackgroundDrawable(new BitmapDrawable(host.getResources(), (Bitmap) msg.obj));
        }
    }
}
