/*
 * Caches a comment row's views, looked up once when getView inflates the row and reused on
 * recycling.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CommentViewHolder {
	TextView commentText;
	ViewGroup imageParent;
	ImageView firstImage;
	LinearLayout imageContainer;

	TextView sourceText;
	ImageView sourceImage;
}
