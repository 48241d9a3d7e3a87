/*
 * Decodes an image file at a reduced sample size chosen from its bounds, then centre-crops it to
 * exactly width by height, recycling the intermediate bitmap.
 */
package cn.norvevik.juewei.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

public class BitmapUtils {
    public static Bitmap decodeThumbnail(String imagePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        int sampleSizeWidth = imageWidth / width;
        int sampleSizeHeight = imageHeight / height;
        // The smaller ratio keeps both decoded sides at least the target, e.g. 4000x3000 into
        // 400x400 gives 10 and 7, so 7.
        int sampleSize = sampleSizeWidth < sampleSizeHeight ? sampleSizeWidth : sampleSizeHeight;
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(imagePath, options);
        return ThumbnailUtils.extractThumbnail(bm, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
