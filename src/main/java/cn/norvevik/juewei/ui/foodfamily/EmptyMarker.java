/*
 * Declares a public class with no fields or methods.
 */
package cn.norvevik.juewei.ui.foodfamily;

public class EmptyMarker {
	
}
