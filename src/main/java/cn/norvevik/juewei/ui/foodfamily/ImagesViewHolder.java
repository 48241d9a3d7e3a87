/*
 * Picture slots shared by post and reply holders; bindImages fills them, and imagesLayout hosts
 * the strip.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.widget.ImageView;
import android.widget.LinearLayout;

class ImagesViewHolder {
	ImageView firstImage;
	
	ImageView secondImage;
	ImageView thirdImage;
	ImageView fourthImage;
	ImageView fifthImage;
	LinearLayout imagesLayout;
}
