/*
 * Pager adapter that builds one full-size, center-cropped ImageView for each entry of
 * GuideActivity.guideImages.
 */
package cn.norvevik.juewei.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvevik.component.PagerAdapter;
import cn.norvevik.component.PagerLayoutParams;

public class GuidePagerAdapter extends PagerAdapter {

	@Override
	public int getCount() {
		// The page count follows the shared image array, so adding a drawable there adds a page.
		return GuideActivity.guideImages.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(container.getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(GuideActivity.guideImages[position]);
		PagerLayoutParams params = new PagerLayoutParams();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		container.addView(imageView, params);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
