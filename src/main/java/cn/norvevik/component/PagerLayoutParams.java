/*
 * Per-child layout parameters for VerticalViewPager. The no-argument form fills the parent, and
 * the XML form also reads a gravity, defaulting to TOP.
 */
package cn.norvevik.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * VerticalViewPager中子视图的布局参数
 */
public class PagerLayoutParams extends ViewGroup.LayoutParams {

	int position;
	float weight = 0.f;
	boolean needsMeasure;
	public boolean isDecor;
	float heightFactor = 0.f;
	public int gravity;
	int childIndex;

	public PagerLayoutParams() {
		super(FILL_PARENT, FILL_PARENT);
	}

	public PagerLayoutParams(Context context, AttributeSet attrs) {
		super(context, attrs);

		final TypedArray array = context.obtainStyledAttributes(attrs, VerticalViewPager.LAYOUT_ATTRS);
		// Index 0 is the first entry of VerticalViewPager.LAYOUT_ATTRS; the TypedArray is recycled
		// right after reading.
		gravity = array.getInteger(0, Gravity.TOP);
		array.recycle();
	}
}
