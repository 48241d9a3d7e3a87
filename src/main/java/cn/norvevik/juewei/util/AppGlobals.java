package cn.norvevik.juewei.util;

/**
 * State shared while the app runs.
 */
public class AppGlobals {

	/** Last location fix as "latitude,longitude", or null before the first fix. */
	public static String location;
}
