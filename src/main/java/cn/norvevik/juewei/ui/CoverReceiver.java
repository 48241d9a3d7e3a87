/*
 * On each broadcast, shows the image at the "path" extra in the activity's cover view, with
 * R.drawable.splash as the default image.
 */
package cn.norvevik.juewei.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.jwdde.R;

/**
 * 启动图更新时换上新图
 */
class CoverReceiver extends BroadcastReceiver {

	final DynamicCoverActivity activity;

	CoverReceiver(DynamicCoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ImageLoader.displayWithImage(activity.coverView, intent.getStringExtra("path"), R.drawable.splash);
	}
}
