/*
 * Callback given each page view and its float position to transform.
 */
package cn.norvevik.component;

import android.view.View;

public interface PageTransformer {
	public void transformPage(View view, float position);
}
