package cn.norvevik.juewei.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a picture for the headers behind a portrait (a box blur run three times on a quarter-size
 * copy, in plain Java).
 */
public class BlurUtils {

	public static Bitmap blurBitmap(Context context, Bitmap source) {
		// Quarter size: 800x600 becomes 200x150. Math.max keeps a source under 4 px from giving a
		// 0 px size, which createScaledBitmap rejects.
		int width = Math.max(1, source.getWidth() / 4);
		int height = Math.max(1, source.getHeight() / 4);
		// setPixels needs a mutable bitmap, and the scaled one may not be mutable or ARGB_8888.
		Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		int radius = 4;
		// Three box passes each way come close to a Gaussian blur. The radius of 4 at quarter size
		// spans about 16 source pixels.
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, width, height, radius, true);
			boxBlur(pixels, width, height, radius, false);
		}
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * Averages each pixel with its neighbours within radius along rows (or columns).
	 */
	private static void boxBlur(int[] pixels, int width, int height, int radius, boolean rows) {
		int lines = rows ? height : width;
		int length = rows ? width : height;
		// Each line is copied first, so averages read this pass's input and not pixels already
		// overwritten.
		int[] line = new int[length];
		for (int l = 0; l < lines; l++) {
			for (int i = 0; i < length; i++) {
				line[i] = pixels[rows ? l * width + i : i * width + l];
			}
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, count = 0;
				// The window is cut at the edges. At i = 0 it averages 5 pixels (0..4), and inside
				// it averages 9.
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
					int c = line[k];
					// >>> keeps the alpha byte from sign-extending into a negative sum.
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					count++;
				}
				pixels[rows ? l * width + i : i * width + l] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8
						| (b / count);
			}
		}
	}
}
