/*
 * Builds a vertical tile with an image on top and a small centered single-line label below. Both
 * children are created in code and share one layout-params object. The passed EditWatcher is kept
 * in a final field.
 */
package cn.norvevik.juewei.ui.grid;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IconTextView extends LinearLayout
{

	final EditWatcher owner;

	ImageView icon;
	TextView label;

	public IconTextView(EditWatcher paramEditWatcher, Context paramContext)
	{
		super(paramContext);

		this.owner = paramEditWatcher;

		// 1 is LinearLayout.VERTICAL, so the label stacks under the icon.
		setOrientation(1);
		this.icon = new ImageView(paramContext);

		// -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height; the same params serve both
		// children.
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
		addView(this.icon, localLayoutParams);

		this.label = new TextView(paramContext);
		// -16777216 is 0xFF000000, opaque black.
		this.label.setTextColor(-16777216);

		this.label.setTextSize(10.0F);
		this.label.setSingleLine(true);
		// Marquee ellipsizing scrolls only while the view is selected, so long labels need this to
		// move.
		this.label.setSelected(true);
		this.label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// 17 is Gravity.CENTER.
		this.label.setGravity(17);
		addView(this.label, localLayoutParams);

	}
}
