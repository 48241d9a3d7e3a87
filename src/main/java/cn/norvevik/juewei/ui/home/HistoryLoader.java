/*
 * When a play-complete callback fires, queries the stored messages of this user and friend pair
 * and hands the result, one second later, to a HistoryAppendTask.
 */
package cn.norvevik.juewei.ui.home;

import android.os.Handler;

import cn.norvevik.juewei.db.entity.Message2;

import java.util.List;

class HistoryLoader implements cn.norvevik.component.PlayCompleteListener {
	
	final MessageDetailActivity activity;
	Handler handler;

	HistoryLoader(MessageDetailActivity activity) {
		this.activity = activity;
		// The Handler binds to the constructing thread's looper, so delayed tasks run on that
		// thread.
		handler = new Handler();
	}

	@Override
	public void onComplete() {
		// The first listed message's created time is passed, along with both ids, as strings.
		int time = activity.messages.get(0).created;
		List<Message2> result = activity.messageStore
				.queryConversation(activity.userId + "",
						activity.friendId + "", time
								+ "");
		
		handler.postDelayed(new HistoryAppendTask(this, result),
				1000L);
	}
}
