/*
 * Blurs a loaded image and hands the result to FoodHappyFragment. The blurred bitmap is stored in
 * the fragment's headBitmap and also sent as the obj of a message to the fragment's handler.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.graphics.Bitmap;
import android.os.Message;

import cn.norvevik.juewei.util.BlurUtils;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class BlurLoadListener extends SimpleImageLoadingListener {

    final FoodHappyFragment fragment;

    BlurLoadListener(FoodHappyFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Runs only when a bitmap arrives; a null one stores and sends nothing.
     */
    @Override
    public void onLoadingComplete(String imageUri, android.view.View view, Bitmap bitmap) {
        // 如果获得bitmap 则进行模糊处理
        if (bitmap != null) {
            bitmap = BlurUtils.blurBitmap(fragment.getActivity(), bitmap);
            // 生成消息
            Message msgBlur = Message.obtain();
            fragment.headBitmap = bitmap;
            // 消息中加入bitmap
            msgBlur.obj = bitmap;
            // 向handler发送消息
            fragment.handler.sendMessage(msgBlur);
        }
    }
}
