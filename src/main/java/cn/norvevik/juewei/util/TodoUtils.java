package cn.norvevik.juewei.util;

import android.content.Context;
import android.view.View;

/**
 * The keyboard helpers under the names InputActivity uses; the work is Utils'.
 */
public class TodoUtils {

	public static void hideKeyboard(Context context, View view) {
		Utils.hideKeyboard(context, view);
	}

	public static void showKeyboard(Context context, View view) {
		Utils.showSoftKeyboard(context, view);
	}
}
