/*
 * Callback for page scroll progress, scroll-state changes and newly selected pages.
 */
package cn.norvevik.component;

public interface OnPageChangeListener  {

	public abstract void onPageScrollStateChanged(int state);

	public abstract void onPageScrolled(int position,float positionOffset, int positionOffsetPixels);

	public abstract void onPageSelected(int position);

}
