/*
 * Completes an image send for MessageDetailActivity; either way, the input bar first leaves its
 * sending state. With a ret of 1, it appends a time entry and builds a type 2 Message2 pointing at
 * the local file with its width and height. It stores the message, adds it to the shown list, and
 * records the image's index. Any other response, or a network failure, shows an error toast.
 */
package cn.norvevik.juewei.ui.home;

import android.util.Log;

import cn.norvevik.juewei.db.entity.Message2;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.member2.SendImageTask;

class SendImageCallback extends EmptyApiCallback {
	final MessageDetailActivity activity;
	private final SendImageTask task;
	private final String filePath;
	private final int width;
	private final int height;

	SendImageCallback(MessageDetailActivity activity, SendImageTask task,
			String filePath, int width, int height) {
		this.activity = activity;
		this.task = task;
		this.filePath = filePath;
		this.width = width;
		this.height = height;
	}

	@Override
	public void onSuccess() {
		Log.i("sending", "发图onSuccess");
		activity.finishSending(activity.inputBar);
		if (task.response != null && task.response.ret == 1) {
			int time = task.response.created;
			activity.appendTime(time);
			Message2 msg = new Message2();
			msg.sourceId = task.request.sourceId;
			msg.desId = activity.friendId;
			msg.content = "file://" + filePath;
			msg.width = width;
			msg.height = height;
			int lastTime = 0;
			if (activity.messages.size() > 0) {
				lastTime = activity.messages.get(activity.messages.size() - 1).created;
			}
			msg.created = task.response.created;
			// isShowTime is 0 when needShowTime returns true and 1 otherwise. The comparison uses
			// the last message's created time, or 0 when the list is empty.
			msg.isShowTime = activity.needShowTime(lastTime, msg.created) ? 0
					: 1;
			msg.type = 2;
			activity.messageStore.insert(msg);
			activity.messages.add(msg);
			activity.messageAdapter.notifyDataSetChanged();
			Log.i("sending", "发图完成");

			// Maps the message's list index to its index in imageUrls, both read after the adds;
			// for example, the fifth message carrying the third image maps 4 to 2.
			activity.imageUrls.add(msg.content);
			activity.imageIndexMap.put(activity.messages.size() - 1,
					activity.imageUrls.size() - 1);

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
