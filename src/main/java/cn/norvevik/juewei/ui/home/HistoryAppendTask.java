/*
 * Applies a page of older chat history to the message list, then ends the pull-to-refresh and
 * turns auto-scroll back on two seconds later.
 */
package cn.norvevik.juewei.ui.home;

import android.widget.ListView;

import java.util.List;

class HistoryAppendTask implements Runnable {
	
	final HistoryLoader loader;
	private final List history;
	
	HistoryAppendTask(HistoryLoader loader, List history) {
		this.loader = loader;
		this.history = history;
	}

	@Override
	public void run() {
		
		if (history != null && !history.isEmpty()) {
			// Index 0 puts the older messages above the ones already shown, and normal transcript
			// mode keeps the list from jumping to the bottom while they are added.
			loader.activity.messages.addAll(0, history);
			loader.activity.messageListView
					.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
			loader.activity.messageAdapter.notifyDataSetChanged();
			loader.activity.messageListView.setSelectionAfterHeaderView();
			loader.activity.onHistoryPrepended();
		}
		// Runs even when nothing was found, so the refresh indicator always stops.
		loader.activity.messageListView.onRefreshComplete();
		
		loader.handler.postDelayed(loader.activity.scrollToBottomTask, 2000);
	}
}
