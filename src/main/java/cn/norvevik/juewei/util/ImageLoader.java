package cn.norvevik.juewei.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.norvevik.jwdde.R;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageLoader {
    /**
     * Both option sets start from the same chain, with RGB_565 at 2 bytes per pixel and
     * ImageScaleType.EXACTLY.
     */
    private static com.nostra13.universalimageloader.core.e plainOptions = new com.nostra13.universalimageloader.core.e().b().a(Bitmap.Config.RGB_565).a(ImageScaleType.EXACTLY);
    private static com.nostra13.universalimageloader.core.e defaultOptions = new com.nostra13.universalimageloader.core.e().b().a(Bitmap.Config.RGB_565).a(ImageScaleType.EXACTLY);

    public static void displayDefault(ImageView imageView, String uri) {
        defaultOptions.a(R.drawable.pic_food_default);
        defaultOptions.b(R.drawable.pic_food_default);
        com.nostra13.universalimageloader.core.g.a().a(uri, imageView, defaultOptions.c());
    }

    /**
     * defaultOptions is shared with displayDefault; each call passes its own drawable id before
     * building.
     */
    public static void displayWithImage(ImageView imageView, String uri, int imageRes) {
        defaultOptions.a(imageRes);
        defaultOptions.b(imageRes);
        com.nostra13.universalimageloader.core.g.a().a(uri, imageView, defaultOptions.c());
    }

    public static void displayPlain(ImageView imageView, String uri) {
        com.nostra13.universalimageloader.core.g.a().a(uri, imageView, plainOptions.c());
    }
}
