/*
 * Three-page vertical guide screen. GuidePageListener writes the selected page into currentPage.
 * Only while the last page is showing does dispatchTouchEvent feed events to the gesture detector,
 * whose onFling opens MainActivity on a fast upward swipe. The other gesture callbacks do nothing.
 */
package cn.norvevik.juewei.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.norvevik.component.VerticalViewPager;
import cn.norvevik.juewei.ui.home.MainActivity;
import cn.norvevik.jwdde.R;

public class GuideActivity extends Activity implements
		GestureDetector.OnGestureListener {

	/**
	 * Index of the selected page, written by GuidePageListener. It starts at 0 and is set to -1
	 * once the guide has been left.
	 */
	int currentPage;
	/**
	 * Public so that GuidePagerAdapter can size and fill the pager from the same array.
	 */
	public static final int[] guideImages = new int[] {
			R.drawable.guide_1, 
			R.drawable.guide_2,
			R.drawable.guide_3 };

	private VerticalViewPager pager;

	private GestureDetector gestureDetector;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (currentPage == guideImages.length - 1) {
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_guide);

		pager = (VerticalViewPager) findViewById(R.id.pager);
		pager.setAdapter(new GuidePagerAdapter());
		pager.setOnPageChangeListener(new GuidePageListener(this));
		gestureDetector = new GestureDetector(this, this);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// An upward fling: the start point is more than 100 pixels below the end point and the
		// upward speed is over 200 pixels per second. Example: e1.y=800, e2.y=600 and
		// velocityY=-900 qualifies.
		if (currentPage == guideImages.length - 1 &&
				e1.getY() - e2.getY() > 100 
				&& -velocityY > 200) {
			// Setting -1 stops dispatchTouchEvent from feeding the detector, so a second fling
			// cannot start MainActivity again.
			currentPage = -1;
			finish();
			startActivity(new Intent(this, MainActivity.class));
			overridePendingTransition(0, 0);
			return true;
		}
		return false;
	}

}
