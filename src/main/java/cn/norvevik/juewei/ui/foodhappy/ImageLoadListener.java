/*
 * When the header image has loaded, blurs it with BlurUtils, stores the result in
 * activity.headBitmap and sends it to activity.handler, where BackgroundHandler sets it as the
 * header background.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.graphics.Bitmap;
import android.os.Message;

import cn.norvevik.juewei.util.BlurUtils;

class ImageLoadListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener 
{
    final HappyFansActivity activity;

    ImageLoadListener(HappyFansActivity happyfansactivity)
    {
        activity = happyfansactivity;
    }

    @Override
    public void onLoadingComplete(String imageUri, android.view.View view, Bitmap bitmap)
    {
        // A load that gives no bitmap posts nothing, and the header keeps its current background.
        if(bitmap != null)
        {
            android.os.Message message = Message.obtain();
            Bitmap bitmap1 = BlurUtils.blurBitmap(activity, bitmap);
            activity.headBitmap = bitmap1;
            message.obj = bitmap1;
            activity.handler.sendMessage(message);
        }
    }
}
