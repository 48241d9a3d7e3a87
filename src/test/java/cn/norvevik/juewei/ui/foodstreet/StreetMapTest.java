/*
 * Opens StreetMapActivity with a search key and checks the shops it keeps: found for the key, near
 * the location fix, sorted nearest first, with the progress and no-data layouts set to match. The
 * juewei.location system property moves the fix. The last test sets it only around the position
 * tap and clears it in finally, so other tests keep the default fix.
 */
package cn.norvevik.juewei.ui.foodstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.jwdde.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The street map: the location fix, then the shops of the key nearby, nearest first. */
@RunWith(RobolectricTestRunner.class)
public class StreetMapTest {

    /**
     * Puts the key in the key extra and idles the main looper so the fix and the search finish
     * before the caller reads shops; ShopListTest opens the map the same way.
     */
    static StreetMapActivity open(String key) {
        StreetMapActivity map = Robolectric.buildActivity(StreetMapActivity.class,
                new Intent().putExtra("key", key)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return map;
    }

    @Test
    public void shopsOfKeyNearestFirst() {
        StreetMapActivity map = open("绝味");

        // Three shops in Shenzhen within 50 km of the fix in Futian; Changsha and Beijing are not.
        assertEquals(3, map.shops.size());
        assertEquals("卤味鸭脖(福华路店)", map.shops.get(0).name);
        assertEquals("卤味鸭脖(华强北店)", map.shops.get(1).name);
        assertEquals("卤味鸭脖(南山店)", map.shops.get(2).name);
        // The nearest is under 500 m and the farthest over 10 km, which shows the sort is by
        // distance.
        assertTrue(map.shops.get(0).distance < 500 && map.shops.get(2).distance > 10000);
        assertEquals(View.GONE, map.progressLayout.getVisibility());
        assertEquals(View.GONE, map.noDataLayout.getVisibility());
    }

    @Test
    public void noShopShowsEmptyState() {
        // A key with no match leaves shops empty and shows the no-data layout instead of the
        // progress one.
        StreetMapActivity map = open("没有这家店");

        assertEquals(0, map.shops.size());
        assertEquals(View.VISIBLE, map.noDataLayout.getVisibility());
        assertEquals(View.GONE, map.progressLayout.getVisibility());
    }

    @Test
    public void positionTapAfterALaterShopStartsTheNewShopsAtTheirFirstCard() {
        StreetMapActivity map = open("鸭脖");
        // Picks shop 1 from the list, so the pager is past its first card before the shops change.
        map.findViewById(R.id.img_item).performClick();
        ListView list = map.findViewById(R.id.listView);
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // the phone moves to Changsha, where one shop is within reach
        System.setProperty("juewei.location", "28.194090,112.982279");
        try {
            map.findViewById(R.id.img_position).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("juewei.location");
        }

        assertEquals(1, map.shops.size());
        ViewPager pager = map.findViewById(R.id.viewPager);
        // The new list starts at card 0, not at the old index 1, which a single shop could not
        // hold.
        assertEquals(0, pager.getCurrentItem());
        assertEquals("卤味鸭脖(五一广场店)", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The last overlay belongs to the new shops; its first marker uses the selected icon.
        StreetMapOverlay overlay = (StreetMapOverlay) map.mapView.getOverlays().get(map.mapView.getOverlays().size() - 1);
        assertEquals(R.drawable.icon_street_map_selected, shadowOf(overlay.getItem(0).getMarker()).getCreatedFromResId());
    }
}
