/*
 * Caches the child views of one coupon row for reuse by CardListAdapter.getView.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.widget.ImageView;
import android.widget.TextView;

class CardItemHolder
{
	TextView nameView;
	TextView descView;
	TextView durationView;
	TextView locationView;
	ImageView imageView;
}
