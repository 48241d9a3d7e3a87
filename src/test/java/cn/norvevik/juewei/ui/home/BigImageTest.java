/*
 * Opens ShowBigImgActivity as the food detail page does, with a list of picture URLs and the
 * tapped position. The test checks that the pager starts at that position and that a single tap on
 * the photo closes the viewer, not at once but some time after the tap has been handled.
 */
package cn.norvevik.juewei.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.norvevik.juewei.TestSupport;
import cn.norvevik.jwdde.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The big image viewer as the food detail page opens it. */
@RunWith(RobolectricTestRunner.class)
public class BigImageTest {

    @Test
    public void opensAtTheTappedPictureAndClosesOnATapOnThePhoto() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBigImgActivity.class)
                .putStringArrayListExtra("pics", new ArrayList<String>(Arrays.asList("http://127.0.0.1:9/a.png", "http://127.0.0.1:9/b.png")))
                .putExtra("position", 1);
        ShowBigImgActivity viewer = Robolectric.buildActivity(ShowBigImgActivity.class, intent).setup().get();
        // One page per URL in the pics extra.
        assertEquals(2, viewer.pager.getAdapter().getCount());
        assertEquals(1, viewer.pager.getCurrentItem());
        // The photo view of the pager's last child, tapped at its middle.
        View photo = viewer.pager.getChildAt(viewer.pager.getChildCount() - 1).findViewById(R.id.platform_big_pic);
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form one tap.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The viewer is still open right after the tap; it finishes later, so until polls for it.
        assertFalse(viewer.isFinishing());
        TestSupport.until(() -> viewer.isFinishing());
    }
}
