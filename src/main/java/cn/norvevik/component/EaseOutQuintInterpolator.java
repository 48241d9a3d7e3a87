/*
 * Quintic ease-out: maps t to (t-1)^5 + 1, so 0 gives 0, 0.5 gives 0.96875 and 1 gives 1.
 */
package cn.norvevik.component;

import android.view.animation.Interpolator;

class EaseOutQuintInterpolator implements Interpolator {
	
	@Override
	public float getInterpolation(float input) {
		input--;
		return (input * input * input * input * input) + 1;
	}
}
