/*
 * Bridges the send callback to the activity: it stores the typed text and the chosen images on it,
 * then calls sendMessage.
 */
package cn.norvevik.juewei.ui.home;

import cn.norvevik.juewei.ui.foodfamily.OnSendListener;

import java.util.List;

class SelectionCallback implements OnSendListener {
	
	final MessageDetailActivity activity;

	SelectionCallback(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSend(String msg, List<String> selection) {
		activity.setMessageText(msg);
		activity.selectedImages = selection;
		activity.sendMessage();
	}
}
