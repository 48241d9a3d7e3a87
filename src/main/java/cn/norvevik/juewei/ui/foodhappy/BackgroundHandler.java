/*
 * Takes the blurred Bitmap in msg.obj, which ImageLoadListener sends, and sets it as the
 * background of the activity's headView on the thread this handler was created on.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

class BackgroundHandler extends Handler 
{
	final HappyFansActivity activity;

	BackgroundHandler(HappyFansActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		Bitmap bitmap = (Bitmap) msg.obj;
		activity.headView.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
	}
}
