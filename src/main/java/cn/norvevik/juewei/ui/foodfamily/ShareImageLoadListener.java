/*
 * Finishes a WeChat media message once its image load settles. On success it scales the bitmap to
 * 114 pixels wide, keeping the aspect ratio, and stores it as the thumbnail. In both outcomes it
 * hands the message to the activity's sendRequest with the timeline flag.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.graphics.Bitmap;
import android.view.View;

import cn.norvevik.juewei.ui.share.ShareListActivity;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

class ShareImageLoadListener extends SimpleImageLoadingListener {
    private final WXMediaMessage message;
    private final boolean timeline;
    final PublishFoodActivity activity;
    private final IWXAPI request;

    ShareImageLoadListener(PublishFoodActivity publishFoodActivity, WXMediaMessage message, boolean timeline, IWXAPI request) {
        this.activity = publishFoodActivity;
        this.message = message;
        this.timeline = timeline;
        this.request = request;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap imageSrc) {
        if (imageSrc != null) {
            // Example: a 600x800 image gives a ratio of 1.333 and a 114x152 thumbnail; the int
            // cast truncates the height.
            float sample = 1.0f * imageSrc.getHeight() / imageSrc.getWidth();
            Bitmap bmp = Bitmap.createScaledBitmap(imageSrc, 114,
                    (int) (sample * 114.0F), true);
            message.thumbData = ShareListActivity.bmpToByteArray(bmp, true);
        }
        activity.sendRequest(timeline, request, message);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failed load still sends the message, only without thumbnail data.
        activity.sendRequest(timeline, request, message);
    }
}
