/*
 * After a detail load, shows a toast when the response ret is 2, and otherwise starts the
 * adapter's pending detail intent.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.widget.Toast;

import cn.norvevik.juewei.net.EmptyApiCallback;

class ProductDetailCallback extends EmptyApiCallback{
	final FoodHappyAdapter adapter;

	ProductDetailCallback(FoodHappyAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onSuccess() {
		if (adapter.eatService.response.ret == 2) {
			Toast.makeText(adapter.activity, "该话题已被河蟹！", Toast.LENGTH_SHORT).show();
		} else {
			adapter.activity.startActivity(adapter.detailIntent);
		}
		super.onSuccess();
	}
}
