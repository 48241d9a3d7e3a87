/*
 * When the portrait finishes loading, blurs it with BlurUtils and stores the result in headBitmap
 * for onDestroy to recycle. It then sends the result through the activity's handler to become the
 * header background. A null image is ignored.
 */
package cn.norvevik.juewei.ui.foodexpert;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import cn.norvevik.juewei.util.BlurUtils;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class PortraitLoadListener extends SimpleImageLoadingListener{
	final MyLevelActivity activity;
	PortraitLoadListener(MyLevelActivity activity){
		this.activity=activity;
	}
	  @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
      	if(loadedImage!=null){
				Bitmap bitmap = BlurUtils.blurBitmap(activity, loadedImage);
      		
      		Message msg=Message.obtain();
      		activity.headBitmap=bitmap;
      		msg.obj=bitmap;
      		activity.handler.sendMessage(msg);
      	}
      }
}
