/*
 * Holds one row's child views, stored as that row's tag for reuse.
 */
package cn.norvevik.juewei.ui.foodexpert;

import android.widget.ImageView;
import android.widget.TextView;

class  ExpertViewHolder{
	TextView rankingView;
	TextView levelView;
	ImageView portraitBgView;
	ImageView portraitView;
	TextView nameView;
}
