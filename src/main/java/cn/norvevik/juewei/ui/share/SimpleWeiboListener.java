package cn.norvevik.juewei.ui.share;

import cn.norvevik.juewei.ui.share.IWeiboHelper.WeiboListener;

/**
 * Simple version of WeiboListener with empty callbacks. This class could be
 * used for the convenience.
 */
public class SimpleWeiboListener implements WeiboListener {
	@Override
	public void onSuccess() {
	}

	@Override
	public void onFailure(String message) {
	}
}
