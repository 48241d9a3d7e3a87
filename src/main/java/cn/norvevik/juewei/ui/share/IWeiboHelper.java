/*
 * Defines the contract a share screen uses to authorize with a microblog service, read the
 * account's identity, and publish text or an image. Results come back through WeiboListener.
 */
package cn.norvevik.juewei.ui.share;

import android.content.Intent;

public abstract interface IWeiboHelper
{
	public abstract void authorize(WeiboListener l);

	/**
	 * Receives the hosting activity's onActivityResult values so an implementation can finish an
	 * authorization that runs in another activity.
	 */
	public abstract void authorizeCallback(int requestCode, int resultCode, Intent data);

	public abstract boolean isAccessTokenValid();

	public abstract String getName();

	public abstract String getOpenID();

	public abstract String getPortrait();

	public abstract String getProvider();

	public abstract void clear();

	public abstract void publishText(String text, WeiboListener l);

	public abstract void publishImage(String text, String filepath, WeiboListener l);

	/**
	 * Callback for authorize and publish; onFailure carries a message string.
	 */
	public abstract interface WeiboListener
	{
		public abstract void onSuccess();

		public abstract void onFailure(String paramString);
	}

}
