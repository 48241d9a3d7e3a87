/*
 * Unchecks the adapter's Tencent sync box when a Tencent authorization started from onClick fails.
 */
package cn.norvevik.juewei.ui.foodhappy;

import cn.norvevik.juewei.ui.share.SimpleWeiboListener;

class TencentSyncListener extends SimpleWeiboListener {
	final FoodHappyAdapter adapter;

	TencentSyncListener(FoodHappyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onFailure(String msg) {
		adapter.tencentCheck.setChecked(false);
	}
}
