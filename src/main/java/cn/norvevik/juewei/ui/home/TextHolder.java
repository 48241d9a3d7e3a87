/*
 * Caches the message text and time views of a plain-text row for reuse.
 */
package cn.norvevik.juewei.ui.home;

import android.widget.TextView;

class TextHolder {
	TextView textView;
	TextView timeView;
}
