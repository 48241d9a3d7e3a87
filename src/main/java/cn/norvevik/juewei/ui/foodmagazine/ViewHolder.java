/*
 * Holds a magazine cell's cover, author and name views so recycled cells skip the view lookups.
 */
package cn.norvevik.juewei.ui.foodmagazine;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView coverView;
    ImageView authorPortraitView;
    TextView authorNameView;
    TextView nameView;
}
