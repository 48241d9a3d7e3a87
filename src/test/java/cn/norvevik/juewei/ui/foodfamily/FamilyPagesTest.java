package cn.norvevik.juewei.ui.foodfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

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

/** The food-family pages, as the app starts them, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class FamilyPagesTest {

    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        System.setProperty("juewei.server", "http://127.0.0.1:" + BackendServer.start(0));
        UserSession.reset();
    }

    /** Lets the app's clock, background calls and main thread run until the condition holds. */
    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("reached in time", condition.call());
    }

    @Test
    public void cityPickerReturnsTheLocatedOrTappedCity() throws Exception {
        final CityListActivity picker = Robolectric.buildActivity(CityListActivity.class).setup().get();
        until(() -> picker.located);
        assertEquals("深圳市", picker.currentCityText.getText().toString());
        int all = picker.cityList.size();
        EditText search = (EditText) picker.findViewById(R.id.search_box);
        search.setText("广");
        assertTrue(picker.cityList.size() < all);
        assertTrue(picker.cityList.get(0).getAsString("name").startsWith("广"));
        search.setText("");
        assertEquals("cleared search lists each city once", all, picker.cityList.size());

        ListView list = (ListView) picker.findViewById(R.id.stickyListView);
        list.performItemClick(null, 2, 0);
        assertTrue(picker.isFinishing());
        assertEquals(picker.cityList.get(2).getAsString("name"),
                shadowOf(picker).getResultIntent().getStringExtra("city"));
    }
}
