/*
 * Unchecks the adapter's Sina sync box when a Sina authorization started from onClick fails.
 */
package cn.norvevik.juewei.ui.foodhappy;

import cn.norvevik.juewei.ui.share.SimpleWeiboListener;

class SinaSyncListener extends SimpleWeiboListener {
	final FoodHappyAdapter adapter;

	SinaSyncListener(FoodHappyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onFailure(String msg) {
		adapter.sinaCheck.setChecked(false);
	}
}
