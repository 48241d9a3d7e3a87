package cn.norvevik.juewei.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.norvevik.juewei.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	/** Drags from y0 to y1 in steps of the given interval, as a finger would. */
	static void drag(GuideActivity a, float y0, float y1, long stepMs) {
		View root = a.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		float x = root.getWidth() / 2f;
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int i = 1; i <= 10; i++) {
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + i * stepMs, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
		}
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 11 * stepMs, MotionEvent.ACTION_UP, x, y1, 0));
		ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	@Test
	public void upwardFlingsTurnPagesThenLeaveForMain() {
		GuideActivity a = Robolectric.buildActivity(GuideActivity.class).setup().get();
		int h = a.getWindow().getDecorView().getHeight();
		drag(a, h * 0.8f, h * 0.2f, 10);
		assertEquals(1, a.currentPage);
		drag(a, h * 0.8f, h * 0.2f, 10);
		assertEquals(2, a.currentPage);
		drag(a, h * 0.8f, h * 0.2f, 10);
		assertTrue(a.isFinishing());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
