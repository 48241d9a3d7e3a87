/*
 * Handles the single-comment check started by HappyRecordAdapter.onClick: ret 2 shows a toast, and
 * any other value opens the detail intent the adapter stored.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.widget.Toast;

import cn.norvevik.juewei.net.EmptyApiCallback;

class CommentCheckCallback extends EmptyApiCallback {

	final HappyRecordAdapter adapter;

	CommentCheckCallback(HappyRecordAdapter happyRecordAdapter) {
		adapter = happyRecordAdapter;
	}

	@Override
	public void onSuccess() {
		if (adapter.commentApi.response.ret == 2) {
			Toast.makeText(adapter.mContext, "该评论已被河蟹！", Toast.LENGTH_SHORT)
					.show();
		} else {
			adapter.mContext.startActivity(adapter.intent);
		}
		super.onSuccess();
	}
}
