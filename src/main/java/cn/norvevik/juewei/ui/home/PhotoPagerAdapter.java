/*
 * Pages through a list of image URLs, one zoomable PhotoView per page, loaded by Universal Image
 * Loader with a spinner that hides when loading ends. The adapter records the primary page's
 * PhotoView so resetCurrentZoom can act on the page on screen. Tapping a photo finishes the
 * hosting activity.
 */
package cn.norvevik.juewei.ui.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.norvevik.jwdde.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 大图并可以上下左右拖动缩放的Adapter类
 */
public class PhotoPagerAdapter extends android.support.v4.view.PagerAdapter implements
                                                     uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener,
                                                     uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {
	private List<String> imageUrls;
	private Activity activity;
	private LayoutInflater inflater;
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

	/**
	 * Updated in setPrimaryItem, so it refers to the page the pager treats as current.
	 */
	private PhotoView currentView;

	public PhotoPagerAdapter(List<String> imageUrls, Activity activity) {
		this.imageUrls = imageUrls;
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);

		// The default image is shown while loading and for an empty URL.
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showStubImage(R.drawable.pic_food_default)
				.showImageForEmptyUri(R.drawable.pic_food_default).build();
	}

	@Override
	public int getCount() {
		// A null URL list gives zero pages.
		return imageUrls == null ? 0 : imageUrls.size();
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		// Any tap on the photo closes the viewer.
		activity.finish();
	}

	@Override
	public void onViewTap(View view, float x, float y) {
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// The key returned from instantiateItem is the page view itself, so the match is by
		// identity.
		return view == obj;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new layout is inflated for each page; the spinner is hidden by ProgressHidingListener
		// when loading completes, fails or is cancelled.
		String url = imageUrls.get(position);
		View imageLayout = inflater.inflate(R.layout.adapter_big_img, container,
				false);
		PhotoView imageView = (PhotoView) imageLayout
				.findViewById(R.id.platform_big_pic);
		final ProgressBar spinner = (ProgressBar) imageLayout
				.findViewById(R.id.platform_big_pic_pb);
		imageView.setOnPhotoTapListener(this);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView,
				displayOptions, new ProgressHidingListener(this, spinner));
		container.addView(imageLayout);
		return imageLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// A null object leaves the previous page's view as current.
		if (object != null) {
			currentView = (PhotoView) ((View) object)
					.findViewById(R.id.platform_big_pic);
		}
		super.setPrimaryItem(container, position, object);
	}

	/**
	 * 将图片恢复成最小缩放比例
	 */
	public void resetCurrentZoom() {
		// Zooms back to the minimum scale, anchored at the top-left corner; this does nothing
		// before any page has become primary.
		if (currentView != null)
			currentView.zoomTo(currentView.getMinScale(), 0, 0);
	}
}
