/*
 * Drives the shop list panel of a StreetMapActivity opened through StreetMapTest.open. The list
 * button shows the panel, and a row click hides it and moves the card pager to that shop. Back, or
 * the panel's own back button, closes the panel; Back finishes the activity only when the panel is
 * already closed.
 */
package cn.norvevik.juewei.ui.foodstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.jwdde.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The street map's shop list panel. */
@RunWith(RobolectricTestRunner.class)
public class ShopListTest {

    /**
     * Sends a full Back press, down then up, through dispatchKeyEvent so the activity's own key
     * handling runs.
     */
    static void back(StreetMapActivity map) {
        map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void shopListPicksAShopOnTheMapAndBackClosesIt() {
        StreetMapActivity map = StreetMapTest.open("绝味");
        View panel = map.findViewById(R.id.flayout_list);
        assertEquals(View.GONE, panel.getVisibility());
        map.findViewById(R.id.img_item).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Runs the work posted to the main looper so the list is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) panel.findViewById(R.id.listView);
        // The three shops StreetMapTest expects for this key; row 2 is the farthest.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals(map.shops.get(2).name, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The distance is shown in whole metres: the double is cut to int and m is appended.
        assertEquals((int) map.shops.get(2).distance + "m", ((TextView) row.findViewById(R.id.tv_distance)).getText().toString());

        list.performItemClick(row, 2, 2);
        assertEquals(View.GONE, panel.getVisibility());
        // The pager move is posted with a delay; 400 ms of looper time lets it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("the card of that shop", 2, ((ViewPager) map.findViewById(R.id.viewPager)).getCurrentItem());

        map.findViewById(R.id.img_item).performClick();
        // With the panel open, Back only hides it and the activity stays.
        back(map);
        assertEquals("Back closes the list first", View.GONE, panel.getVisibility());
        assertFalse(map.isFinishing());
        map.findViewById(R.id.img_item).performClick();
        panel.findViewById(R.id.img_back).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        back(map);
        // With the panel closed, Back finishes the activity.
        assertTrue(map.isFinishing());
    }
}
