/*
 * Holds the child views of one post row; FamilyFoodAdapter fills it in getView, and the like
 * listener and callback use it to update that row's icon and count.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvevik.component.MyLinear;
import cn.norvevik.component.RoundImageView;

class FoodViewHolder {
    RoundImageView avatarView;
    RoundImageView avatarBgView;
    TextView       nameView;
    TextView       msgAddView;
    TextView       loveCountView;
    TextView       contentView;
    TextView       timeView;
    ImageView      loveView;
    MyLinear  labelsLayout;
    RelativeLayout labelLayout;
    ImageView      foodView;
}
