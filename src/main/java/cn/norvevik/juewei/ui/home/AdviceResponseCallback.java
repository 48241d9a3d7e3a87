/*
 * Handles the reply to a feedback submission. A response with ret 1 thanks the user and closes
 * AdviceActivity; any other reply, or a network failure, shows a try-again-later message.
 */
package cn.norvevik.juewei.ui.home;

import android.widget.Toast;

import cn.norvevik.juewei.member2.FeedbackTask;
import cn.norvevik.juewei.net.EmptyApiCallback;

/**
 * 意见提交结果：成功则关闭页面
 */
class AdviceResponseCallback extends EmptyApiCallback {

	final AdviceActivity activity;

	private final FeedbackTask task;

	AdviceResponseCallback(AdviceActivity activity, FeedbackTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		// A missing response also counts as failure, so a success with no body still warns the
		// user.
		if (task.response != null && task.response.ret == 1) {
			Toast.makeText(activity, "谢谢你的建议", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			onFailure(null, null);
		}
	}

	@Override
	public void onFailure(Throwable t, String message) {
		Toast.makeText(activity, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
