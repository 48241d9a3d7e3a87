package cn.norvevik.juewei.util;

import cn.norvevik.jwdde.R;

/**
 * Values shared by the screens.
 */
public class AppConstants {

	/** Indexed by User.sex: 0 male, 1 female. */
	public static final int[] genderIcons = { R.drawable.icon_male, R.drawable.icon_female };

	/** Tableware icons of the photo/want lists, indexed by position % 5. */
	public static final int[] foodIcons = { R.drawable.icon_food_tableware1, R.drawable.icon_food_tableware2,
			R.drawable.icon_food_tableware3, R.drawable.icon_food_tableware4, R.drawable.icon_food_tableware5 };

	/** Region of the food card request (province, city, area): empty asks for all. */
	public static String defaultName = "";
	/**
	 * Like defaultName these are public and can be changed at run time. They start as "" rather
	 * than null.
	 */
	public static String defaultAvatar = "";
	public static String defaultTitle = "";
}
