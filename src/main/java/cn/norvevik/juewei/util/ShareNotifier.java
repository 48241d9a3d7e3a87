package cn.norvevik.juewei.util;

import android.content.Context;

/**
 * Told by the share editor when a share is done: a finished share asks the server for its share
 * points through PointsUpgrader.
 */
public class ShareNotifier {
	private static ShareNotifier instance;

	private Context context;

	private ShareNotifier(Context context) {
		this.context = context;
	}

	public static ShareNotifier getInstance(Context context) {
		if (instance == null)
			instance = new ShareNotifier(context.getApplicationContext());
		return instance;
	}

	public void notifyShared() {
		// Every call starts a request, so two shares ask twice.
		PointsUpgrader.getInstance(context).start();
	}

	/** The editor closed; a points request already sent goes on. */
	public void notifyClosed() {
	}
}
