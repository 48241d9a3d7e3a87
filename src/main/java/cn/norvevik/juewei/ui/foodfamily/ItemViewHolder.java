/*
 * Holds one image view and two text views for a list row.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    ImageView imageView;
    TextView titleText;
    TextView subtitleText;
}
