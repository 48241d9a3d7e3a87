/*
 * Holds the child views of one product cell so they are looked up only once per cell.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ProductViewHolder2
{
	View shadeView;
	TextView monthName;
	TextView dateTimeView;
	ImageView smallImage;
	ImageView eatenView;
}
