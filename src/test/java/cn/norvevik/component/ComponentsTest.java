/*
 * Robolectric tests for three custom views. They check MyLinear's wrapping and centring of
 * fixed-size children into rows, and that PullToRefreshListView calls its listener only for a long
 * pull and again after onRefreshComplete. A third checks that BannerFragment reports taps by image
 * index across its endless pager. Each test drives the view directly with measure, layout, touch
 * events or clicks, then checks positions or callback counts.
 */
package cn.norvevik.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    @Test
    public void labelLayoutWrapsLabelsIntoCentredRows() {
        // No setup is needed, because the views only need a Context.
        MyLinear labels = new MyLinear(Robolectric.buildActivity(Activity.class).get());
        for (int i = 0; i < 5; i++) {
            View label = new View(labels.getContext());
            // The minimum sizes give each plain View a fixed 40 x 20 label to lay out.
            label.setMinimumWidth(40);
            label.setMinimumHeight(20);
            labels.addView(label);
        }
        // 3 px apart: two 40 px labels fit in a 100 px row, the third starts the next row;
        // rows are centred by the first row's spare width, (100 - 89) / 2 = 5
        labels.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        labels.layout(0, 0, 100, labels.getMeasuredHeight());
        // The first left of 8 is the 5 px centring shift plus a 3 px leading gap; the next label
        // starts at 8 + 40 + 3 = 51.
        assertEquals(8, labels.getChildAt(0).getLeft());
        assertEquals(51, labels.getChildAt(1).getLeft());
        assertEquals(8, labels.getChildAt(2).getLeft());
        // Row tops step by label height plus gaps: 3 + 20 + 3 = 26 for the second row, and 26 + 20
        // + 3 = 49 for the third, which the fifth label starts.
        assertEquals(26, labels.getChildAt(2).getTop());
        assertEquals(49, labels.getChildAt(4).getTop());
    }

    @Test
    public void historyPullCallsTheListenerOnlyWhenReleasedPastTheHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView list = new PullToRefreshListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] { "a", "b" }));
        // A one-element array lets the anonymous listener count calls, since captured locals must
        // be effectively final.
        final int[] calls = new int[1];
        list.setOnRefreshListener(new PlayCompleteListener() {
            @Override
            public void onComplete() {
                calls[0]++;
            }
        });
        pull(list, 2); // a short pull springs back
        assertEquals(0, calls[0]);
        pull(list, 2000);
        assertEquals(1, calls[0]);
        // After onRefreshComplete, another long pull counts again and raises the count to 2.
        list.onRefreshComplete();
        pull(list, 2000);
        assertEquals(2, calls[0]);
    }

    private static void pull(View list, float distance) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at y 0, so the whole distance is downward; a 1 px move comes before the
        // jump to the full distance, and the release happens there.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 1, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, distance, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, distance, 0));
    }

    @Test
    public void bannerReportsTheTappedImageOfItsList() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        BannerFragment banner = new BannerFragment();
        Bundle args = new Bundle();
        args.putStringArray("images", new String[] { "file:///none/1.jpg", "file:///none/2.jpg", "file:///none/3.jpg" });
        args.putInt("image_width", 200);
        args.putInt("image_height", 100);
        banner.setArguments(args);
        final List<Integer> taps = new ArrayList<Integer>();
        banner.setBannerPageCallback(new BannerPageCallback() {
            @Override
            public void onPageClick(int position) {
                taps.add(position);
            }
        });
        FrameLayout host = new FrameLayout(activity);
        // The host needs an id so the fragment transaction can place the banner in it.
        host.setId(0x7f7f0001);
        activity.setContentView(host);
        activity.getSupportFragmentManager().beginTransaction().add(0x7f7f0001, banner, "banner").commit();
        // Runs the commit at once, so the banner's view exists on the next line.
        activity.getSupportFragmentManager().executePendingTransactions();
        // r7 wraps a fragment's view in a frame of its own
        ViewPager pager = (ViewPager) ((ViewGroup) banner.getView()).getChildAt(0);
        // Idling the main looper runs the work posted by the pager and fragment, so the current
        // item is settled before the click.
        shadowOf(Looper.getMainLooper()).idle();
        // A tap on the starting page must report image 0.
        currentPage(pager).performClick();
        // endless: four pages on from the first image of three is the second image
        pager.setCurrentItem(pager.getCurrentItem() + 4, false);
        shadowOf(Looper.getMainLooper()).idle();
        currentPage(pager).performClick();
        // Four on from image 0 among three images is 4 mod 3 = 1, so the taps read 0 and then 1.
        assertEquals(List.of(0, 1), taps);
    }

    private static View currentPage(ViewPager pager) {
        // Measuring and laying out at the banner's 200 x 100 puts the pages side by side, so the
        // shown page is the child whose left equals the pager's scroll position.
        pager.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        pager.layout(0, 0, 200, 100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // No child at the scroll offset means the pager has not laid out its current page.
        throw new AssertionError("no page at " + pager.getScrollX());
    }
}
