/*
 * Finishes an invite request from FoodHappyAdapter, and both success and failure call
 * scheduleInviteSuccess first. On result code 1 it marks the product as eaten, sets its
 * description and refreshes the list. It then saves the product through the EatLoader and, if the
 * share box is checked, queues a ShareImageRunnable.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.util.Log;

import cn.norvevik.juewei.db.entity.WantProduct;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.member.EatLoader;
import cn.norvevik.jwdde.R;

class ShareResultCallback extends EmptyApiCallback 
{
	final FoodHappyAdapter adapter;
	private final EatLoader store;
	private final WantProduct product;
	private final String description;
	private final String shareUrl;

	ShareResultCallback(FoodHappyAdapter adapter, EatLoader store, WantProduct product, String description, String shareUrl) 
	{
		this.adapter = adapter;
		this.store = store;
		this.product = product;
		this.description = description;
		this.shareUrl = shareUrl;
	}

	@Override
	public void onSuccess() 
	{
		adapter.scheduleInviteSuccess();
		if (store.getResultCode() == 1) 
		{
			if (product.isEat != 1) 
			{
				product.isEat = 1;
			}
			// A null description falls back to the default share description resource.
			product.desc = description == null ? adapter.activity.getString(R.string.default_share_description) : description;
			adapter.notifyDataSetChanged();

			if (store.save(product) != 0) 
			{
				Log.i("吃过", "本地数据库更新成功");
			}

			if (adapter.wechatCheck.isChecked()) 
			{
				// The share runs 4200 ms later on the adapter's handler.
				adapter.handler.postDelayed(new ShareImageRunnable(this, product, shareUrl), 4200L);
			}
		}
	}

	@Override
	public void onFailure(Throwable exception, String errorMessage) 
	{
		adapter.scheduleInviteSuccess();
	}
}
