package cn.norvevik.juewei.ui.foodhappy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.component.FixGridLayout;

/**
 * Cached views for a product row (view type 0), kept in the row's tag.
 */
class ProductViewHolder {
	ImageView image;
	TextView addressText;
	TextView descText;
	View labelLayout;
	FixGridLayout labelContainer;
	TextView commentCount;
}
