/*
 * Mutable record of one page: its object, position, scrolling flag and layout factors.
 */
package cn.norvevik.component;

class ItemInfo {
	Object object;
	int position;
	boolean scrolling;
	float widthFactor;
	float extraFactor;
	float offset;
}
