/*
 * Holds one row's image, text and follow-button views, plus its attending flag.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.component.RoundImageView;

class FoodHappyViewHolder {

    RoundImageView photoView;
    RoundImageView avatarView;
    ImageView focusButton;
    TextView nameView;
    TextView descView;
    boolean attending;

}
