package cn.norvevik.juewei.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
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

        String[] items = { "menu_family", "menu_magazine", "menu_rank", "menu_expert", "menu_happy", "menu_street" };
        int[] ids = { R.id.menu_family, R.id.menu_magazine, R.id.menu_rank, R.id.menu_expert, R.id.menu_happy, R.id.menu_street };
        Class<?>[] pages = { FamilyFoodFragment.class, MagazineFragment.class, RankFragment.class, ExpertFragment.class,
                FoodHappyFragment.class, StreetFragment.class };
        for (int i = 0; i < items.length; i++) {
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
        assertNull("the happy page is dropped when another opens", page(main, "menu_happy"));

        // opened again the same day: the family page
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(400);
        assertTrue(page(again, "menu_family").isVisible());
    }

    @Test
    public void headerOpensLoginForAGuestAndShowsTheUserOnceLoggedIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeMenuFragment menu = (HomeMenuFragment) page(main, "menu");
        menu.getView().findViewById(R.id.user_portrait).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        menu.getView().findViewById(R.id.settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login(context, "menu-me");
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
