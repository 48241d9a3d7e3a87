/*
 * Switches the message list to always-scroll transcript mode, so it jumps to the bottom whenever
 * its data changes; HistoryAppendTask schedules it after prepending history.
 */
package cn.norvevik.juewei.ui.home;

import android.widget.ListView;

class ScrollToBottomTask implements Runnable {
	
	final MessageDetailActivity activity;

	ScrollToBottomTask(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	}
}
