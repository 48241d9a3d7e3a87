/*
 * Static helpers with no fields, so calls keep no state and can come in any order. They cover
 * dp-to-pixel sizes, relative times and calendar checks in the device's default time zone, and
 * level icons and badges that share one grouping. The rest handle prefixes cut by width (non-ASCII
 * counting double), JPEG downsampling, the keyboard, the network, a pulse animation, the version
 * code, the update dialog and the MAC address.
 */
package cn.norvevik.juewei.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;

import cn.norvevik.juewei.UpdateService;
import cn.norvevik.jwdde.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Static helpers shared by the screens: sizes, dates, levels, keyboard, network and images.
 */
public class Utils {

	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 15 dp at
		// density 1.5 is 22.5 + 0.5 = 23.0, so 23 px, where plain truncation would give 22.
		return (int) (dp * density + 0.5F);
	}

	/**
	 * Time shown on lists: "刚刚", minutes, hours, "昨天 HH:mm", then the date.
	 */
	public static String formatRelativeTime(long millis) {
		long now = System.currentTimeMillis();
		// A time in the future makes diff negative, so it falls into the first branch and shows
		// "刚刚".
		long diff = now - millis;
		if (diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff < 60 * 60 * 1000L) {
			// Whole minutes, rounded down: a diff of 119 s gives 1.
			return diff / (60 * 1000L) + "分钟前";
		}
		// This branch is reached only for diffs of an hour or more, so the time is at least an
		// hour earlier on the same calendar day; the hours are rounded down.
		if (isSameDay(millis, now)) {
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		// Moving the time one day forward and landing on today means it fell on the previous
		// calendar day: 08:00 yesterday, seen at 09:00 today, is 25 h old and gives "昨天 08:00".
		if (isSameDay(millis + 24 * 60 * 60 * 1000L, now)) {
			return "昨天 " + new SimpleDateFormat("HH:mm").format(new Date(millis));
		}
		if (isSameYear(millis, now)) {
			return new SimpleDateFormat("MM月dd日").format(new Date(millis));
		}
		return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(millis));
	}

	/**
	 * Formats a time given in whole seconds with the pattern.
	 */
	public static String formatTimestamp(long seconds, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000L));
	}

	/**
	 * Both times in whole seconds.
	 */
	public static boolean isSameDay(int secondsA, int secondsB) {
		// Multiplying by 1000L widens to long first; an int product would overflow for any time
		// later than about 24.8 days after the epoch.
		return isSameDay(secondsA * 1000L, secondsB * 1000L);
	}

	public static boolean isSameMonth(int secondsA, int secondsB) {
		Calendar a = calendar(secondsA * 1000L);
		Calendar b = calendar(secondsB * 1000L);
		// Both the year and the month must match, so the same month in two different years is not
		// the same month.
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
	}

	private static boolean isSameDay(long millisA, long millisB) {
		Calendar a = calendar(millisA);
		Calendar b = calendar(millisB);
		// Compares calendar days in the default time zone, not a 24-hour distance, so the answer
		// follows the device's zone.
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	private static boolean isSameYear(long millisA, long millisB) {
		return calendar(millisA).get(Calendar.YEAR) == calendar(millisB).get(Calendar.YEAR);
	}

	private static Calendar calendar(long millis) {
		// Calendar.getInstance uses the default time zone and locale, which every date comparison
		// here relies on.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return calendar;
	}

	/**
	 * Round level icon; levels 1-3, 4-5, 6-8 and 9-10 share one, 11, 12 and 13 have their own
	 * (the grouping of LevelIntroduceActivity).
	 */
	public static int getLevelColor(int level) {
		int[] icons = { R.drawable.icon_lv2, R.drawable.icon_lv4, R.drawable.icon_lv7, R.drawable.icon_lv9,
				R.drawable.icon_lv10, R.drawable.icon_lv11, R.drawable.icon_lv12 };
		// This array and the one in getLevelBackground are both indexed by levelGroup, so each
		// needs seven entries in group order.
		return icons[levelGroup(level)];
	}

	/**
	 * Badge background behind "LVn", grouped as getLevelColor.
	 */
	public static int getLevelBackground(int level) {
		int[] backgrounds = { R.drawable.pic_level2_rectangle_bg, R.drawable.pic_level4_rectangle_bg,
				R.drawable.pic_level7_rectangle_bg, R.drawable.pic_level9_rectangle_bg,
				R.drawable.pic_level10_rectangle_bg, R.drawable.pic_level11_rectangle_bg,
				R.drawable.pic_level12_rectangle_bg };
		return backgrounds[levelGroup(level)];
	}

	private static int levelGroup(int level) {
		// Example: level 5 gives index 4, which is under 5, so group 1 (icon_lv4). Level 0 or
		// below falls into group 0, and every level from 13 up falls into group 6.
		int index = level - 1;
		if (index < 3) {
			return 0;
		} else if (index < 5) {
			return 1;
		} else if (index < 8) {
			return 2;
		} else if (index < 10) {
			return 3;
		} else if (index == 10) {
			return 4;
		} else if (index == 11) {
			return 5;
		}
		return 6;
	}

	/**
	 * Decodes the image at most maxWidth x maxHeight (by subsampling) and returns it as JPEG.
	 */
	public static InputStream decodeSampledStream(String path, int maxWidth, int maxHeight)
			throws FileNotFoundException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the size and allocates no pixels, so a large file costs
		// nothing before the sample size is known.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A file that cannot be decoded leaves a non-positive size, and that is reported as
		// FileNotFoundException.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new FileNotFoundException(path);
		}
		int sampleSize = 1;
		// Doubles the sample size while one more halving would still reach the limit. Trace for
		// 4000x3000 with limits 1000x1000: at 1, 2000 >= 1000 gives 2; at 2, 1000 >= 1000 gives 4;
		// at 4, 500 and 375 both fall short, so the bitmap decodes at 1000x750.
		while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The output is always JPEG at quality 90, whatever the source format, so any transparency
		// is lost.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		// The bitmap is recycled once compressed, because only the bytes are returned; it must not
		// be used after this.
		bitmap.recycle();
		// The whole JPEG stays in memory, so the returned stream has no file behind it.
		return new ByteArrayInputStream(out.toByteArray());
	}

	/**
	 * Width of the text where a Chinese (non-ASCII) character counts 2 and an ASCII one 1.
	 */
	public static int getCharWidth(CharSequence text) {
		int width = 0;
		for (int i = 0; i < text.length(); i++) {
			// Each char is one UTF-16 unit, so a character outside the Basic Multilingual Plane,
			// stored as two units, counts 4.
			width += text.charAt(i) < 128 ? 1 : 2;
		}
		return width;
	}

	/**
	 * End index of the longest start of the text whose width is at most maxWidth.
	 */
	public static int getSubstringIndex(CharSequence text, int maxWidth) {
		int width = 0;
		for (int i = 0; i < text.length(); i++) {
			width += text.charAt(i) < 128 ? 1 : 2;
			if (width > maxWidth) {
				// Returns the index of the first character that overflows, which is the exclusive
				// end for substring. For "ab中c" with maxWidth 3, the width reaches 4 at index 2,
				// so the kept prefix is "ab".
				return i;
			}
		}
		// The whole text fits; empty text returns 0.
		return text.length();
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token of any view in the window is enough, and the view does not need focus.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showSoftKeyboard(Context context, View view) {
		// showSoftInput acts on the focused view, so focus is requested first.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when there is no network; a null manager or null info both
		// give false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * One beat of the view: grows a little and comes back.
	 */
	public static void pulseAnimate(View view) {
		// Scales to 130% about the view's own centre (0.5 relative to itself), so the view grows
		// in place rather than from its corner.
		ScaleAnimation animation = new ScaleAnimation(1.0F, 1.3F, 1.0F, 1.3F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
		animation.setDuration(150);
		// One repeat in REVERSE plays the growth backwards, so the beat lasts 300 ms and ends at
		// normal size.
		animation.setRepeatCount(1);
		animation.setRepeatMode(ScaleAnimation.REVERSE);
		view.startAnimation(animation);
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package cannot be found, the version code is reported as 0.
			return 0;
		}
	}

	/**
	 * 升级提示：有新版本时询问是否下载（交给UpdateService），否则告知已是最新版本
	 */
	public static void showUpdateDialog(final Activity activity, boolean hasUpdate, String remark,
			final UpdateService.DownloadFile downloadFile) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (hasUpdate) {
			builder.setTitle(R.string.update_title).setMessage(remark)
					.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(activity, UpdateService.class);
							// StartTest reads the DownloadFile back from the started intent under
							// "app_apk", so the key and the Serializable type must stay in step.
							intent.putExtra("app_apk", downloadFile);
							activity.startService(intent);
						}
					}).setNegativeButton(R.string.update_later, null);
		} else {
			// With no update, only an OK button is offered and nothing is started.
			builder.setMessage(R.string.update_latest).setPositiveButton(R.string.update_ok, null);
		}
		builder.show();
	}

	/**
	 * The wifi MAC address, or "" when it cannot be read.
	 */
	public static String getMacAddress(Context context) {
		// The wifi service is fetched through the application context, so no activity is kept by
		// the manager.
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		// A null manager, null info or null address all become "", so callers never get null.
		return mac == null ? "" : mac;
	}
}
