/*
 * Views of one photo cell: the month label, the thumbnail and the day label.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.widget.ImageView;
import android.widget.TextView;

class CellHolder {
    TextView monthText;
    ImageView imageView;
    TextView dateText;
}
