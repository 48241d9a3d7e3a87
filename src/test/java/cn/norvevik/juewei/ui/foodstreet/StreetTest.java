package cn.norvevik.juewei.ui.foodstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.norvevik.common.CacheManager;
import cn.norvevik.juewei.db.entity.StreetFood;
import cn.norvevik.juewei.member2.RegisterRequest;
import cn.norvevik.juewei.member2.RegisterTask;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.ui.foodfamily.FamilyDetailsActivity;
import cn.norvevik.juewei.ui.home.MainActivity;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.jwdde.R;
import cn.norvevik.server.BackendServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The street feed, shown as the side menu shows it, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class StreetTest {

    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        String server = System.getProperty("juewei.server");
        int port = BackendServer.start(server == null ? 0 : Integer.parseInt(server.substring(server.lastIndexOf(':') + 1)));
        System.setProperty("juewei.server", "http://127.0.0.1:" + port);
        UserSession.logout(context);
    }

    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("reached in time", condition.call());
    }

    void register() throws Exception {
        RegisterRequest request = new RegisterRequest();
        request.loginType = 1;
        request.operateType = 1;
        request.uniqueKey = "street-" + System.nanoTime();
        request.nickname = "阿吃";
        final boolean[] done = new boolean[1];
        RegisterTask task = UserSession.getLoginManager(context);
        task.register(request, new EmptyApiCallback() {
            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        until(() -> done[0]);
        assertEquals(1, task.getResultCode());
    }

    /** The street page, opened from MainActivity's side menu. */
    static StreetFragment showStreet(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        main.getSupportFragmentManager().findFragmentByTag("menu").getView().findViewById(R.id.menu_street).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return (StreetFragment) main.getSupportFragmentManager().findFragmentByTag("menu_street");
    }

    @Test
    public void streetFeedLikesFollowsAndOpensItsPages() throws Exception {
        register();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final StreetFragment street = showStreet(main);
        until(() -> street.cover != null && street.currentUser != null && street.getView().findViewById(R.id.img_love) != null);
        assertNotNull("feed kept for the next start", CacheManager.readObject("products", context));
        View page = street.getView();
        assertEquals(street.cover.nickname, ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("one label per entry", street.cover.labels.split(",").length,
                ((android.view.ViewGroup) page.findViewById(R.id.street_lables_parent)).getChildCount());

        // like the first food, then take the like back
        final StreetFood food = street.streetFoods.get(0);
        final int likes = food.likeSum;
        final TextView count = (TextView) page.findViewById(R.id.tv_loveCount);
        page.findViewById(R.id.img_love).performClick();
        until(() -> food.likeSum == likes + 1);
        assertTrue(UserSession.loadUser(context).productStreeLikes.contains(",[" + food.id + "]"));
        assertEquals(String.valueOf(likes + 1), count.getText().toString());
        page.findViewById(R.id.img_love).performClick();
        until(() -> food.likeSum == likes);
        assertTrue(!UserSession.loadUser(context).productStreeLikes.contains(",[" + food.id + "]"));

        // follow the cover's cook
        page.findViewById(R.id.img_focus).performClick();
        until(() -> UserSession.getUser(context).attends.contains(",[" + street.cover.id + "]"));
        assertEquals("您已成功添加关注", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.roundImageView_head).performClick();
        Intent user = shadowOf(main).getNextStartedActivity();
        assertEquals("cn.norvevik.juewei.ui.foodhappy.AnotherPageActivity", user.getComponent().getClassName());
        assertEquals(street.cover.id, user.getIntExtra("userId", 0));

        street.getView().findViewById(R.id.img_street).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(FamilyDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(food.id, ((StreetFood) detail.getSerializableExtra("ProductFood")).id);
        // the detail page of a street food opens its shop page
        android.app.Activity details = Robolectric.buildActivity(FamilyDetailsActivity.class, detail).setup().get();
        details.findViewById(R.id.img_shop).performClick();
        Intent shop = shadowOf(details).getNextStartedActivity();
        assertEquals(StreetShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(food.id, shop.getIntExtra("id", 0));
        assertEquals(food.pics.get(0).imagePath, shop.getStringExtra("image"));
        // the detail page answers with the food's new like count
        shadowOf(main).receiveResult(detail, android.app.Activity.RESULT_OK,
                new Intent().putExtra("id", food.id).putExtra("likeSum", likes + 5));
        assertEquals(likes + 5, street.streetFoods.get(0).likeSum);
    }

    @Test
    public void guestIsSentToLoginAndACachedFeedNeedsNoServer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final StreetFragment street = showStreet(main);
        until(() -> street.getView().findViewById(R.id.img_love) != null);
        street.getView().findViewById(R.id.img_love).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("cn.norvevik.juewei.ui.home.LoginActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the next start shows the kept feed without asking the server, and closes cleanly
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        StreetFragment cached = showStreet(again.get());
        assertNotNull(cached.cover);
        assertEquals(null, cached.dataLoader);
        again.pause().stop().destroy();
    }
}
