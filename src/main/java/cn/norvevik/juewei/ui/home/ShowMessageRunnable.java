package cn.norvevik.juewei.ui.home;

/**
 * Posts a message string back to the activity's showToast when run.
 */
class ShowMessageRunnable implements Runnable {
	final MessageDetailActivity activity;
	private final String text;

	ShowMessageRunnable(MessageDetailActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		activity.showToast(text);
	}
}
