/*
 * Caches a product row's views so recycled rows skip the lookups in getView.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.component.MyLinear;

class ProductViewHolder {
	ImageView image;
	TextView addressText;
	TextView descText;
	View labelLayout;
	MyLinear labelContainer;
	TextView commentCount;
}
