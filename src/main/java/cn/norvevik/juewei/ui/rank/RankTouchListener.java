/*
 * Touch listener on the ranking list that slides the fragment's title and the host's menu button
 * out on upward swipes and back in on downward swipes. It always returns false, so the list still
 * scrolls.
 */
package cn.norvevik.juewei.ui.rank;

import android.view.MotionEvent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase.State;

class RankTouchListener implements View.OnTouchListener {

	final RankFragment rankFragment;

	/**
	 * The Y position where the current direction check starts. It moves to the finger each time
	 * the header is toggled.
	 */
	float lastTouchY;
	
	RankTouchListener(RankFragment rankFragment) {
		this.rankFragment = rankFragment;
		this.lastTouchY = 0;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While the list is in the release-to-refresh state, the header is made visible and
		// slideIn is restarted on every touch event.
		if (rankFragment.refreshList.getState() == State.RELEASE_TO_REFRESH) {
			rankFragment.menuButton.setVisibility(View.VISIBLE);
			rankFragment.menuButton.startAnimation(rankFragment.slideIn);
			rankFragment.title.setVisibility(View.VISIBLE);
			rankFragment.title.startAnimation(rankFragment.slideIn);
		} else {
			// An empty or missing adapter leaves the header unchanged.
			if (rankFragment.adapter == null || rankFragment.adapter.getCount() < 1)
				return false;
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// The upward threshold is 150 pixels and the downward threshold is 70. Example: a
				// touch down at y=600 that moves to y=420 hides the header (180 > 150) and sets
				// lastTouchY to 420, and moving back to y=500 shows it again (80 > 70). The
				// visibility checks keep each animation from restarting on every move.
				if (lastTouchY - event.getY() > 150
						&& rankFragment.menuButton.getVisibility() == View.VISIBLE) {
					rankFragment.menuButton.setVisibility(View.GONE);
					rankFragment.menuButton.startAnimation(rankFragment.slideOut);
					rankFragment.title.setVisibility(View.GONE);
					rankFragment.title.startAnimation(rankFragment.slideOut);
					lastTouchY = event.getY();
				} else if (event.getY() - lastTouchY > 70
						&& rankFragment.menuButton.getVisibility() == View.GONE) {
					rankFragment.menuButton.setVisibility(View.VISIBLE);
					rankFragment.menuButton.startAnimation(rankFragment.slideIn);
					rankFragment.title.setVisibility(View.VISIBLE);
					rankFragment.title.startAnimation(rankFragment.slideIn);
					lastTouchY = event.getY();
				}
				break;
			}
		}
		return false;
	}

}
