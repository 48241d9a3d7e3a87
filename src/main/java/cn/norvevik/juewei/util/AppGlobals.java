package cn.norvevik.juewei.util;

/**
 * State shared while the app runs.
 */
public class AppGlobals {

	/** The location that the jigsaw page is asked about (TodayClickListener); null until set. */
	public static String location;
}
