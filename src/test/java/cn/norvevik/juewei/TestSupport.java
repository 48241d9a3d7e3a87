package cn.norvevik.juewei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;

import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.member2.RegisterRequest;
import cn.norvevik.juewei.member2.RegisterTask;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.server.BackendServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the tests against the backend replacement share: each starts with the backend up and no user or
 * screens left from an earlier test; helpers log a user in, run the app's clock and open side-menu pages.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {

    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startBackendAndReset() throws Exception {
        startBackend();
        resetSingletons();
    }

    /** The session cache is static: no user leaks into the next test's fresh database. */
    @After
    public void forgetUser() {
        UserSession.reset();
    }

    /** Starts the backend replacement on 127.0.0.1 (on the port of an earlier test, if any) and points the app at it. */
    public static int startBackend() throws Exception {
        String server = System.getProperty("juewei.server");
        int port = BackendServer.start(server == null ? 0 : Integer.parseInt(server.substring(server.lastIndexOf(':') + 1)));
        // This property is set only once the port is known, because it is where the app is
        // pointed.
        System.setProperty("juewei.server", "http://127.0.0.1:" + port);
        return port;
    }

    /** Forgets the user and the one local broadcaster that screens of earlier tests stay registered with. */
    public static void resetSingletons() throws Exception {
        UserSession.reset();
        // Clearing the static singleton makes the next getInstance build a fresh broadcaster, so
        // broadcasts no longer reach receivers of earlier screens. The field is looked up by name;
        // if it is renamed, getDeclaredField throws and every test fails in setup.
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Lets the app's clock, background calls and main thread run for the given time. */
    public static void run(int ms) throws InterruptedException {
        // Time runs in steps of 50 ms and any remainder is dropped: run(120) advances the looper
        // 100 ms, and anything under 50 does nothing. Each step first sleeps 10 ms of real time so
        // background calls can post their answers, then advances the main looper's clock 50 ms and
        // runs what is due.
        for (int i = 0; i < ms / 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** A finger's tap on the middle of the view where its window shows it. */
    public static void tap(View v) throws Exception {
        // Pending layout runs first, because a view not yet laid out has no size and fails the
        // check below.
        run(100);
        assertTrue("shown with a size", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        int[] at = new int[2];
        // Window coordinates are what the root view's dispatch expects, so the touch goes to
        // whatever lies on top at that point, as a finger's would.
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        // A down and an up at the same point, 10 ms apart, make a tap, well under the long-press
        // timeout.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // The click that the up event triggers is posted to the main looper, and idle runs it
        // before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the app until the condition holds (at most 20 s of real time). */
    public static void until(Callable<Boolean> condition) throws Exception {
        // The condition is checked before every 50 ms step, so one that is already true costs no
        // time. The deadline is measured in real time, not looper time.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !condition.call();) {
            run(50);
        }
        // The condition is checked once more so that a timeout fails here with a message instead
        // of returning as if it had been reached.
        assertTrue("reached in time", condition.call());
    }

    /** Logs out, then in (registering if new) with a Sina account as the weibo login does; returns the stored user. */
    public static User login(Context context, String key, String nickname) throws Exception {
        UserSession.logout(context);
        RegisterRequest request = new RegisterRequest();
        request.loginType = 1;
        request.operateType = 1;
        request.uniqueKey = key;
        request.nickname = nickname;
        RegisterTask task = UserSession.getLoginManager(context);
        // This is an array because the anonymous callback can only capture effectively final
        // locals.
        final boolean[] done = new boolean[1];
        task.register(request, new EmptyApiCallback() {
            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        until(() -> done[0]);
        // Any result code other than 1 fails here, rather than going on with whatever user happens
        // to be stored.
        assertEquals(1, task.getResultCode());
        return UserSession.loadUser(context);
    }

    /** As above, with the key as the nickname. */
    public static User login(Context context, String key) throws Exception {
        return login(context, key, key);
    }

    /** The page of the given side menu item, opened from the menu after it has shown its first page. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(FragmentActivity main, int menuItem, String tag) {
        // The first wait lets the menu show its first page before the click. The second lets the
        // chosen page's transaction commit, since findFragmentByTag finds nothing until then. A
        // wrong tag gives null, and the unchecked cast only fails at the caller's first use.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        main.getSupportFragmentManager().findFragmentByTag("menu").getView().findViewById(menuItem).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return (T) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A content provider of the device that the tests fill; only its query answers. */
    public abstract static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded. The write methods below change nothing
            // and report that nothing changed.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /** Screens shown as the system shows them; destroyed after the test, so their pages stop listening. */
    public static class Screens extends ExternalResource {
        /**
         * Controllers are kept in start order so after() can take down every screen a test opened.
         */
        private final List<ActivityController<?>> started = new ArrayList<>();

        public <T extends Activity> T start(Class<T> type, Intent intent) {
            ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
            started.add(c);
            return c.get();
        }

        @Override
        protected void after() {
            for (ActivityController<?> c : started) {
                // Each screen is paused, stopped, then destroyed, in the order the system uses, so
                // it stops listening on the way down.
                c.pause().stop().destroy();
            }
        }
    }
}
