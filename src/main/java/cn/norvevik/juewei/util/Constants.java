package cn.norvevik.juewei.util;

/**
 * The food icons under the name FoodHappyAdapter uses; the array is AppConstants'.
 */
public class Constants {

	public static final int[] foodIcons = AppConstants.foodIcons;
}
