/*
 * Reads and writes string and boolean values in the single private SharedPreferences file named by
 * prefName, which every method shares.
 */
package cn.norvevik.juewei.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
	private static String prefName="onceShow";
	public static void putString(Context context, String filterKey,
			String filterValue) {
		SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(filterKey, filterValue);
		// commit writes synchronously on the calling thread, and its success result is discarded.
		editor.commit();
	}
	
	public static void putBoolean(Context context, String filterKey,
			boolean filterValue) {
		SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(filterKey, filterValue);
		editor.commit();
		
	}
	
	public static boolean getBoolean(Context context, String filterKey) {
		SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		// A missing key reads as false.
		return sp.getBoolean(filterKey, false);

	}

	public static String getString(Context context, String filterKey) {
		SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		// A missing key returns the fixed default shown rather than null, so an unset key cannot
		// be told apart from one stored with that value.
		return sp.getString(filterKey, "全国");
	}
}
