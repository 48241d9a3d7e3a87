/*
 * Displays images through Universal Image Loader's singleton with two static option builders that
 * both cache in memory and on disc, decode to RGB_565 and scale exactly. The default variants set
 * one placeholder for loading, empty URI and failure before each display; the plain builder sets
 * none, which lets loadImageWithColor put a colour drawable in the view first.
 */
package cn.norvevik.juewei.util;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import cn.norvevik.jwdde.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageLoader {
    private static DisplayImageOptions.Builder plainOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY);
    private static DisplayImageOptions.Builder defaultOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY);

    public static void displayDefault(ImageView imageView, String uri) {
        // defaultOptions is one shared builder changed on each call, so placeholders set here
        // remain until the next displayDefault or displayWithImage call replaces them.
        defaultOptions.showStubImage(R.drawable.pic_food_default);
        defaultOptions.showImageForEmptyUri(R.drawable.pic_food_default).showImageOnFail(R.drawable.pic_food_default);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageView, defaultOptions.build());
    }

    public static void displayWithImage(ImageView imageView, String uri, int imageRes) {
        // imageRes is used for the loading, empty-URI and failure images alike.
        defaultOptions.showStubImage(imageRes);
        defaultOptions.showImageForEmptyUri(imageRes).showImageOnFail(imageRes);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageView, defaultOptions.build());
    }

    public static void displayPlain(ImageView imageView, String uri) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageView, plainOptions.build());
    }

    /**
     * Shows the colour (an ARGB value) until the image is there.
     */
    public static void loadImageWithColor(ImageView imageView, String uri, int color) {
        imageView.setImageDrawable(new ColorDrawable(color));
        displayPlain(imageView, uri);
    }
}
