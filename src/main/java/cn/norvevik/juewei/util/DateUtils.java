package cn.norvevik.juewei.util;

/**
 * Date text under the name FoodHappyAdapter uses; the work is Utils'.
 */
public class DateUtils {

	public static String formatTimestamp(long seconds, String pattern) {
		return Utils.formatTimestamp(seconds, pattern);
	}
}
