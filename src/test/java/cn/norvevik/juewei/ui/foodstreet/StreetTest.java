/*
 * Tests the street feed fragment, opened from MainActivity's side menu, against the test backend:
 * the cover page of a cook with labels, liking and unliking a food, following the cook, and the
 * pages opened from the feed. The vertical pager puts the cover on page 0 and food k on page k +
 * 1. The feed is kept in the cache under products, so a later start of MainActivity shows it
 * without a data loader. Likes and follows are checked in the stored user through UserSession, as
 * comma-separated ids in brackets.
 */
package cn.norvevik.juewei.ui.foodstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.norvevik.common.CacheManager;
import cn.norvevik.juewei.db.entity.StreetFood;
import cn.norvevik.juewei.ui.foodfamily.FamilyDetailsActivity;
import cn.norvevik.juewei.ui.home.MainActivity;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.juewei.TestSupport;
import cn.norvevik.jwdde.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The street feed, shown as the side menu shows it, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class StreetTest extends TestSupport {


    @Test
    public void streetFeedLikesFollowsAndOpensItsPages() throws Exception {
        // A fresh login name from nanoTime, so the backend holds no likes or follows of this user
        // from earlier runs.
        login(context, "street-" + System.nanoTime(), "阿吃");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the street page through its menu item and returns the fragment found by the tag.
        final StreetFragment street = page(main, R.id.menu_street, "menu_street");
        // Waits until the feed has loaded, the user is known and the page with the like button
        // exists.
        until(() -> street.cover != null && street.currentUser != null && street.getView().findViewById(R.id.img_love) != null);
        assertNotNull("feed kept for the next start", CacheManager.readObject("products", context));
        View page = street.getView();
        assertEquals(street.cover.nickname, ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        // labels is a comma-separated string; the label layout gets one child per entry and tags
        // each child with its label text.
        assertEquals("one label per entry", street.cover.labels.split(",").length,
                ((android.view.ViewGroup) page.findViewById(R.id.street_lables_parent)).getChildCount());
        assertEquals("the cook's labels by name", "川菜",
                ((android.view.ViewGroup) page.findViewById(R.id.street_lables_parent)).getChildAt(0).getTag());

        // like the first food, then take the like back
        final StreetFood food = street.streetFoods.get(0);
        // Count at the start; each click flips the like and moves the count by one.
        final int likes = food.likeSum;
        final TextView count = (TextView) page.findViewById(R.id.tv_loveCount);
        page.findViewById(R.id.img_love).performClick();
        until(() -> food.likeSum == likes + 1);
        // The like is stored as ,[id]; the brackets keep an id such as 1 from matching inside
        // [11].
        assertTrue(UserSession.loadUser(context).productStreeLikes.contains(",[" + food.id + "]"));
        assertEquals(String.valueOf(likes + 1), count.getText().toString());
        page.findViewById(R.id.img_love).performClick();
        until(() -> food.likeSum == likes);
        // The second click takes the like back: the count returns and the entry is gone.
        assertTrue(!UserSession.loadUser(context).productStreeLikes.contains(",[" + food.id + "]"));

        // follow the cover's cook
        page.findViewById(R.id.img_focus).performClick();
        // Following adds ,[cook id] to the user's follow list, and the confirmation toast follows.
        until(() -> UserSession.getUser(context).attends.contains(",[" + street.cover.id + "]"));
        assertEquals("您已成功添加关注", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.roundImageView_head).performClick();
        Intent user = shadowOf(main).getNextStartedActivity();
        assertEquals("cn.norvevik.juewei.ui.foodhappy.AnotherPageActivity", user.getComponent().getClassName());
        // The head opens the cook's own page with the cook's id as userId.
        assertEquals(street.cover.id, user.getIntExtra("userId", 0));

        street.getView().findViewById(R.id.img_street).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(FamilyDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The food goes to the detail page whole, as a Serializable under ProductFood.
        assertEquals(food.id, ((StreetFood) detail.getSerializableExtra("ProductFood")).id);
        // the detail page of a street food opens its shop page
        android.app.Activity details = Robolectric.buildActivity(FamilyDetailsActivity.class, detail).setup().get();
        details.findViewById(R.id.img_shop).performClick();
        Intent shop = shadowOf(details).getNextStartedActivity();
        assertEquals(StreetShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(food.id, shop.getIntExtra("id", 0));
        // The shop page gets the food id and its first picture's path as image.
        assertEquals(food.pics.get(0).imagePath, shop.getStringExtra("image"));
        // the detail page answers with the food's new like count
        shadowOf(main).receiveResult(detail, android.app.Activity.RESULT_OK,
                new Intent().putExtra("id", food.id).putExtra("likeSum", likes + 5));
        // The result, matched to the food by id, set its count to 5 more than at the start.
        assertEquals(likes + 5, street.streetFoods.get(0).likeSum);
    }

    @Test
    public void foodSoldInShopsOpensTheMapWithTheShopsOfItsKeyword() throws Exception {
        // No login here: the feed loads for a guest.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final StreetFragment street = page(main, R.id.menu_street, "menu_street");
        until(() -> street.getView().findViewById(R.id.img_love) != null);
        // Index of the last food; the feed ends with a food of productType 4, sold in shops.
        final int last = street.streetFoods.size() - 1;
        assertEquals(4, street.streetFoods.get(last).productType);
        // the last page, the newest one built
        ((cn.norvevik.component.VerticalViewPager) street.getView().findViewById(R.id.street_pager)).setCurrentItem(last + 1);
        assertEquals(last, street.coverImage.getTag());
        street.coverImage.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        android.app.Activity details = Robolectric.buildActivity(FamilyDetailsActivity.class, detail).setup().get();
        // For this type the shop button opens the map, with the food's keyword as key, instead of
        // a shop page.
        details.findViewById(R.id.img_shop).performClick();
        Intent shops = shadowOf(details).getNextStartedActivity();
        assertEquals(street.streetFoods.get(last).keyword, shops.getStringExtra("key"));
        StreetMapActivity map = Robolectric.buildActivity(StreetMapActivity.class, shops).setup().get();
        // The map searches asynchronously; the first shop found carries the keyword in its name.
        until(() -> !map.shops.isEmpty());
        assertTrue(map.shops.get(0).name, map.shops.get(0).name.contains(shops.getStringExtra("key")));
    }

    @Test
    public void guestIsSentToLoginAndACachedFeedNeedsNoServer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final StreetFragment street = page(main, R.id.menu_street, "menu_street");
        until(() -> street.getView().findViewById(R.id.img_love) != null);
        // the cover shows the down arrow, the first food the up arrow, the last food the end note
        View up = street.getView().findViewById(R.id.street_gif_up), down = street.getView().findViewById(R.id.street_gif_down);
        View end = street.getView().findViewById(R.id.street_no_more_text);
        // Starting a drag hides the down arrow.
        street.onPageScrollStateChanged(android.support.v4.view.ViewPager.SCROLL_STATE_DRAGGING);
        assertEquals(View.INVISIBLE, down.getVisibility());
        // Settling on page 1, the first food, shows the up arrow.
        street.onPageScrolled(1, 0, 0);
        street.onPageScrollStateChanged(android.support.v4.view.ViewPager.SCROLL_STATE_IDLE);
        assertEquals(View.VISIBLE, up.getVisibility());
        // Settling on the last page, whose index equals the food count, shows the end note and
        // hides the up arrow.
        street.onPageScrolled(street.streetFoods.size(), 0, 0);
        street.onPageScrollStateChanged(android.support.v4.view.ViewPager.SCROLL_STATE_IDLE);
        assertEquals(View.VISIBLE, end.getVisibility());
        assertEquals(View.INVISIBLE, up.getVisibility());

        // A guest's like is refused: a toast asks for a login and the login page starts.
        street.getView().findViewById(R.id.img_love).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("cn.norvevik.juewei.ui.home.LoginActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the next start shows the kept feed without asking the server, and closes cleanly
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        StreetFragment cached = page(again.get(), R.id.menu_street, "menu_street");
        assertNotNull(cached.cover);
        // No loader was made, so the server was not asked.
        assertEquals(null, cached.dataLoader);
        // Takes the second activity through its whole teardown.
        again.pause().stop().destroy();
    }
}
