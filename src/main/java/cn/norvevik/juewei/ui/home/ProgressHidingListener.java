/*
 * Hides a page's loading spinner once Universal Image Loader finishes the image, whether it
 * succeeded, failed or was cancelled. The start callback leaves the spinner as it is.
 */
package cn.norvevik.juewei.ui.home;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;

class ProgressHidingListener implements com.nostra13.universalimageloader.core.assist.ImageLoadingListener {
	ProgressHidingListener(PhotoPagerAdapter adapter, ProgressBar progressBar) {
		this.adapter = adapter;
		this.progressBar = progressBar;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		progressBar.setVisibility(View.GONE);
	}

	final PhotoPagerAdapter adapter;
	private final ProgressBar progressBar;
}
