/*
 * Takes the Bitmap in msg.obj, sent by PortraitLoadListener, and sets it as the background of
 * MyLevelActivity's header, on the thread whose looper this handler uses.
 */
package cn.norvevik.juewei.ui.foodexpert;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

class ActivityHandler extends Handler{
	final MyLevelActivity activity;
	ActivityHandler(MyLevelActivity activity){
		this.activity=activity;
	}
	
	  @Override
      public void handleMessage(Message msg) {
      
			activity.headLayout.setBackgroundDrawable(
					new BitmapDrawable(activity.getResources(), (Bitmap) msg.obj));
      
      }
}
