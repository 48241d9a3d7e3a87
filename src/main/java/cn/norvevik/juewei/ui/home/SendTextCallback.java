/*
 * Completes a text send for MessageDetailActivity; either way, the sending state ends first. With
 * a ret of 1, it appends a time entry, stores and shows a type 1 Message2 holding the request
 * content, and clears the input. Any other response, or a failure, shows an error toast instead.
 */
package cn.norvevik.juewei.ui.home;

import cn.norvevik.juewei.db.entity.Message2;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.member2.SendMessageTask;

class SendTextCallback extends EmptyApiCallback {

	final MessageDetailActivity activity;
	private final SendMessageTask task;

	SendTextCallback(MessageDetailActivity activity, SendMessageTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		activity.finishSending(activity.inputBar);
		if (task.response != null && task.response.ret == 1) {
			int time = task.response.created;
			activity.appendTime(time);
			Message2 msg = new Message2();
			msg.sourceId = task.request.userId;
			msg.desId = activity.friendId;
			msg.content = task.request.content;
			int lastTime = 0;
			if (activity.messages.size() > 0) {
				lastTime = activity.messages.get(activity.messages.size() - 1).created;
			}
			msg.created = task.response.created;
			// The mapping is inverted: 0 when needShowTime is true, 1 otherwise. lastTime stays 0
			// when there are no messages yet.
			msg.isShowTime = activity.needShowTime(lastTime, msg.created) ? 0
					: 1;
			msg.type = 1;
			activity.messageStore.insert(msg);
			activity.messages.add(msg);
			activity.messageAdapter.notifyDataSetChanged();
			// Cleared only on success, so a failed send leaves the typed text in the input.
			activity.inputBar.inputContent.setText("");
		} else {
			activity.showToast("出错了，信息不能正常发送");
		}
	}

	@Override
	public void onFailure(Throwable e, String errorResponse) {
		activity.finishSending(activity.inputBar);
		activity.showToast("出错了，信息不能正常发送");
	}

}
