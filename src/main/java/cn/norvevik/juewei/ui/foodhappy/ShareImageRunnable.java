/*
 * Share step that ShareResultCallback posts with a delay. It looks up the product image in the
 * image loader's disc cache. If a cached file exists, it shares that file with the app name,
 * product.desc and shareUrl through WeChatInviteFragment.shareFileToWeChat.
 */
package cn.norvevik.juewei.ui.foodhappy;

import cn.norvevik.juewei.db.entity.WantProduct;
import cn.norvevik.juewei.ui.home.WeChatInviteFragment;
import cn.norvevik.jwdde.R;

import java.io.File;

class ShareImageRunnable implements Runnable {
	final ShareResultCallback callback;
	private final WantProduct product;
	private final String shareUrl;

	ShareImageRunnable(ShareResultCallback callback, WantProduct product, String shareUrl) {
		this.callback = callback;
		this.product = product;
		this.shareUrl = shareUrl;
	}

	@Override
	public void run() 
	{
		File file = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiscCache().get(product.imagePath);
		// If the image is not in the disc cache, nothing is shared.
		if (file != null) 
		{
			new WeChatInviteFragment().shareFileToWeChat(callback.adapter.activity, callback.adapter.activity.getString(R.string.app_name), product.desc, shareUrl, file.getAbsolutePath(), false);
		}
	}
}
