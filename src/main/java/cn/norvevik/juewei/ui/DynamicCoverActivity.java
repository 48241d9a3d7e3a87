/*
 * Cover screen that shows either a stored image or the bundled splash drawable, and lets the user
 * push it off the top by dragging. onCreate picks the image by comparing the current epoch seconds
 * with a time window kept in the "start_image" preferences. It also registers a local receiver for
 * the dynamic cover action, which stays registered until onDestroy. dispatchTouchEvent moves the
 * ImageView with direct layout calls as the finger moves. On release the activity finishes if the
 * image moved at least a third of its height; otherwise it snaps back.
 */
package cn.norvevik.juewei.ui;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.jwdde.R;

public class DynamicCoverActivity extends Activity {

	private CoverReceiver coverReceiver;

	/**
	 * Finger position of the previous event. gestureStarted stays true until the first move that
	 * is accepted as a drag.
	 */
	float touchDownX;
	float touchDownY;
	boolean gestureStarted;

	final int coverDuration = 2000;

	/**
	 * Starting position of the view. lastLeft and lastTop track the dragged position and are reset
	 * to these values after every release.
	 */
	private int coverLeft;
	private int coverTop;

	private int lastLeft;
	private int lastTop;

	private LocalBroadcastManager localBroadcast;

	ImageView coverView;

	@Override
	protected void onDestroy() {
		localBroadcast.unregisterReceiver(coverReceiver);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 禁用屏幕旋转
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_splash);
		// 管理全局广播
		localBroadcast = LocalBroadcastManager.getInstance(this);
		IntentFilter lfilter = new IntentFilter("android.action.jw.dynamiccover");
		// 启动页广播接收者
		coverReceiver = new CoverReceiver(this);
		localBroadcast.registerReceiver(coverReceiver, lfilter);
		coverView = (ImageView) findViewById(R.id.cover);
		SharedPreferences pref = getSharedPreferences("start_image", 0);
		String coverPath = pref.getString("path", "");
		int startTime = pref.getInt("starttime", 0);
		int endTime = pref.getInt("endtime", 0);

		int curTime = (int) (System.currentTimeMillis() / 1000);

		// Both bounds are exclusive. With the default values of 0 the window is empty and the
		// bundled splash is shown. Example: start 100, end 200 and now 150 shows the stored path.
		if (curTime < endTime && curTime > startTime) {
			ImageLoader.displayWithImage(coverView, coverPath, R.drawable.splash);
		} else {
			coverView.setImageResource(R.drawable.splash);
		}
		// These are taken before the first layout pass, when view positions are still 0.
		coverLeft = coverView.getLeft();
		coverTop = coverView.getTop();
		lastLeft = coverLeft;
		lastTop = coverTop;

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			gestureStarted = true;
			touchDownX = event.getX();
			touchDownY = event.getY();
			break;
		// The deltas are measured from the previous event, not from the down position, because
		// touchDownX and touchDownY are updated at the end of every move.
		case MotionEvent.ACTION_MOVE:
			float figX = event.getX() - touchDownX;
			float figY = event.getY() - touchDownY;
			if (gestureStarted) {
				// The first move must go upward and be more vertical than horizontal to start a
				// drag. After that, any mostly vertical move, up or down, follows the finger.
				// Example: dx=3, dy=-10 starts a drag, but dx=12, dy=-10 does not.
				if (figY < 0 && Math.abs(figY) > Math.abs(figX)) {
					gestureStarted = false;
					lastTop = (int) (lastTop + figY);
					coverView.layout(lastLeft, lastTop, lastLeft
							+ coverView.getWidth(), lastTop
							+ coverView.getHeight());
					coverView.postInvalidate();
				}
			} else {
				if (Math.abs(figY) > Math.abs(figX)) {
					lastTop = (int) (lastTop + figY);
					coverView.layout(lastLeft, lastTop, lastLeft
							+ coverView.getWidth(), lastTop
							+ coverView.getHeight());
					coverView.postInvalidate();
				}
			}

			touchDownX = event.getX();
			touchDownY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Example: a view 1200 pixels tall that is dragged up 450 pixels (450 >= 400) finishes
			// the activity, while a drag of 300 pixels snaps it back to its starting position.
			if (Math.abs(coverTop - lastTop) >= coverView.getHeight() / 3) {
				finish();
				overridePendingTransition(0, R.anim.pop_top_out);
			} else {
				coverView.layout(coverLeft, coverTop, coverLeft
						+ coverView.getWidth(), coverTop + coverView.getHeight());
				coverView.postInvalidate();
			}
			// These values are reset so the next touch needs a fresh upward start.
			gestureStarted = true;
			touchDownX = 0;
			touchDownY = 0;
			lastLeft = coverLeft;
			lastTop = coverTop;
			break;
		default:
			break;
		}
		// The event is still passed on to the normal dispatch after the cover is moved.
		return super.dispatchTouchEvent(event);
	}

}
