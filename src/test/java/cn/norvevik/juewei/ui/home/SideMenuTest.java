/*
 * Checks the side menu of MainActivity: which page opens first, that each item shows its page and
 * hides the rest, opening the menu from the happy page's button and by a left-edge drag, and the
 * header's links. Pages are fragments found by tag in the support fragment manager through page.
 * touch and centre turn views into screen points, so taps and drags go through the activity's
 * dispatchTouchEvent like a finger would. Most steps are followed by run(400) before anything is
 * checked.
 */
package cn.norvevik.juewei.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.norvevik.juewei.ui.foodexpert.ExpertFragment;
import cn.norvevik.juewei.ui.foodfamily.FamilyFoodFragment;
import cn.norvevik.juewei.ui.foodhappy.FoodHappyFragment;
import cn.norvevik.juewei.ui.foodmagazine.MagazineFragment;
import cn.norvevik.juewei.ui.foodstreet.StreetFragment;
import cn.norvevik.juewei.ui.rank.RankFragment;
import cn.norvevik.juewei.TestSupport;
import cn.norvevik.jwdde.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The side menu of the main screen: the first page of the day, the six pages, its header. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest extends TestSupport {

    static Fragment page(MainActivity main, String tag) {
        // Gives null when no fragment with that tag is attached, which the tests use to show a
        // page was dropped. MessagesTest also uses it to read the page shown at start.
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void menuOpensEachPageAndHidesTheOthers() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(page(main, "menu") instanceof HomeMenuFragment);
        run(400);
        // first open of the day: the street page
        assertTrue(page(main, "menu_street") instanceof StreetFragment);
        assertTrue(page(main, "menu_street").isVisible());

        // The three arrays run in parallel, one entry per item, and end with the street page, so
        // the happy page is left before the loop ends.
        String[] items = { "menu_family", "menu_magazine", "menu_rank", "menu_expert", "menu_happy", "menu_street" };
        int[] ids = { R.id.menu_family, R.id.menu_magazine, R.id.menu_rank, R.id.menu_expert, R.id.menu_happy, R.id.menu_street };
        Class<?>[] pages = { FamilyFoodFragment.class, MagazineFragment.class, RankFragment.class, ExpertFragment.class,
                FoodHappyFragment.class, StreetFragment.class };
        for (int i = 0; i < items.length; i++) {
            // Each item is clicked in the menu fragment's view. Its page must then be of the
            // expected class and visible, and every other page still attached must be hidden.
            page(main, "menu").getView().findViewById(ids[i]).performClick();
            run(400);
            assertTrue(items[i], pages[i].isInstance(page(main, items[i])));
            assertTrue(items[i], page(main, items[i]).isVisible());
            for (String other : items) {
                if (!other.equals(items[i]) && page(main, other) != null) {
                    assertFalse(other + " hidden under " + items[i], page(main, other).isVisible());
                }
            }
        }
        // The happy page's fragment must be removed, not just hidden, once another page opens.
        assertNull("the happy page is dropped when another opens", page(main, "menu_happy"));

        // opened again the same day: the family page
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(400);
        assertTrue(page(again, "menu_family").isVisible());
    }

    /** A finger put down at (x0, y) on the screen, drawn to x1 and lifted (a tap when x1 == x0). */
    static void touch(MainActivity main, float x0, float x1, float y) {
        // All events share one down time t, and moves come every 10 ms in ten equal steps. For
        // example, a drag from 5 to 705 adds 70 per step, and the up comes at t + 110, 10 ms after
        // the last move. When x1 == x0 the loop is skipped and only the down and the up are sent.
        long t = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 10 && x1 != x0; i++) {
            main.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0));
        }
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y, 0));
    }

    /** Where a view lies on the screen: its centre. */
    static int[] centre(View v) {
        int[] at = new int[2];
        // getLocationInWindow gives the top-left corner in window coordinates, the ones the
        // activity's touch events use. Half the size is added to it, and integer division drops
        // the half pixel on odd sizes.
        v.getLocationInWindow(at);
        return new int[] { at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2 };
    }

    @Test
    public void happyPagesMenuButtonShowsTheMenuAndAnotherPageOpensFromIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The three-argument page call is given the happy page's id and tag. Its menu button is
        // then tapped at its screen point rather than clicked, so the touch goes the same way a
        // finger's would.
        Fragment happy = page(main, R.id.menu_happy, "menu_happy");
        int[] button = centre(happy.getView().findViewById(R.id.btn_menu));
        touch(main, button[0], button[0], button[1]);
        run(400);
        assertTrue(main.getMenu().isMenuShowing());
        // The rank item is tapped where it lies in the menu. The rank page must then show and the
        // happy page must be gone.
        int[] rank = centre(page(main, "menu").getView().findViewById(R.id.menu_rank));
        touch(main, rank[0], rank[0], rank[1]);
        run(400);
        assertTrue(page(main, "menu_rank").isVisible());
        assertNull(page(main, "menu_happy"));
    }

    @Test
    public void leftEdgeDragOpensTheMenuOnTheStreetAfterTheMagazinePageButNotOnIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The magazine page is opened and then the street page, so the first drag starts on the
        // street page after the magazine page.
        page(main, R.id.menu_magazine, "menu_magazine");
        page(main, R.id.menu_street, "menu_street");
        View screen = main.getWindow().getDecorView();
        // a frame drawn as the device draws it: the start image, with none scheduled, leaves the screen
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        // The drag starts 5 pixels from the left edge at mid-height and ends at 70 percent of the
        // width. On the street page it must open the menu, but once the magazine page is opened
        // again the same drag must leave the menu closed.
        touch(main, 5, screen.getWidth() * 0.7f, screen.getHeight() / 2f);
        run(400);
        assertTrue(main.getMenu().isMenuShowing());
        page(main, R.id.menu_magazine, "menu_magazine");
        touch(main, 5, screen.getWidth() * 0.7f, screen.getHeight() / 2f);
        run(400);
        assertFalse(main.getMenu().isMenuShowing());
    }

    @Test
    public void headerOpensLoginForAGuestAndShowsTheUserOnceLoggedIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeMenuFragment menu = (HomeMenuFragment) page(main, "menu");
        // As a guest, the portrait starts LoginActivity and the settings button starts
        // SettingsActivity.
        menu.getView().findViewById(R.id.user_portrait).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        menu.getView().findViewById(R.id.settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login(context, "menu-me");
        // The login broadcast is sent by hand and the looper is idled, so the header shows the
        // user's name. The portrait must then open EditActivity with a user extra.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("android.action.jw.user.login"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("menu-me", ((TextView) menu.getView().findViewById(R.id.user_name)).getText().toString());
        menu.getView().findViewById(R.id.user_portrait).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.hasExtra("user"));
        run(400);
    }
}
