package cn.norvevik.juewei.ui.home;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;

class ProgressHidingListener implements com.nostra13.universalimageloader.core.assist.b {
	ProgressHidingListener(PhotoPagerAdapter adapter, ProgressBar progressBar) {
		this.adapter = adapter;
		this.progressBar = progressBar;
	}

	@Override
	public void onLoadingStarted() {
	}

	@Override
	public void onLoadingFailed(FailReason failReason) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled() {
		progressBar.setVisibility(View.GONE);
	}

	final PhotoPagerAdapter adapter;
	private final ProgressBar progressBar;
}
