/*
 * Checks the expert ranking page, opened from MainActivity's side menu through TestSupport.page.
 * The first test waits for the list to load from the backend replacement, checks that it is
 * cached, clicks a row to open that expert's page, and checks that the rule button sends a guest
 * to log in and ignores repeat clicks within a second. The second test builds an ExpertAdapter
 * directly to check the medal cells for the top three and the numbered cells for the rest.
 */
package cn.norvevik.juewei.ui.foodexpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.common.CacheManager;
import cn.norvevik.juewei.db.entity.Expert;
import cn.norvevik.juewei.ui.home.MainActivity;
import cn.norvevik.juewei.TestSupport;
import cn.norvevik.jwdde.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The expert ranking, shown as the side menu shows it, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ExpertTest extends TestSupport {


    @Test
    public void expertListOpensAnExpertsPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpertFragment experts = page(main, R.id.menu_expert, "menu_expert");
        // The adapter fills only once the backend answer has arrived, so this waits up to 20 s.
        until(() -> experts.adapter.getCount() > 0);
        // The loaded list is also saved to the cache under "experts".
        assertNotNull("list kept for the next start", CacheManager.readObject("experts", context));
        ListView list = experts.expertList.getRefreshableView();
        // The first expert is taken before the click so its id can be matched against the intent
        // extra.
        Expert first = experts.adapter.experts.get(0);
        // row 0 of the adapter sits below the list's one header view
        list.performItemClick(null, 1, 0);
        // getNextStartedActivity removes the intent it returns, so each later call sees only
        // activities started after it.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals("cn.norvevik.juewei.ui.foodhappy.AnotherPageActivity", page.getComponent().getClassName());
        assertEquals(first.id, page.getIntExtra("userId", 0));

        View rule = experts.getView().findViewById(R.id.expert_rule);
        // TestSupport has cleared the session, so the test runs as a guest and the first click
        // opens LoginActivity.
        rule.performClick();
        assertEquals("a guest logs in first", "cn.norvevik.juewei.ui.home.LoginActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        rule.performClick();
        // A second click right away starts nothing.
        assertEquals("no second screen within a second", null, shadowOf(main).getNextStartedActivity());
        // The throttle follows the clock that the main looper advances, so moving it on 1000 ms
        // lets the next click start a screen again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        rule.performClick();
        assertNotNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void topThreeGetMedalsTheRestTheirRank() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is needed only as the adapter's host.
        ExpertFragment fragment = page(main, R.id.menu_expert, "menu_expert");
        List<Expert> list = new ArrayList<Expert>();
        for (int i = 0; i < 4; i++) {
            Expert e = new Expert();
            e.level = 2;
            e.levelName = "小吃货";
            list.add(e);
        }
        ExpertAdapter adapter = new ExpertAdapter(fragment, list);
        // Position 2 is third place: its rank text is empty and its background is the third-place
        // medal.
        TextView medal = (TextView) adapter.getView(2, null, null).findViewById(R.id.ranking_number);
        assertEquals("", medal.getText().toString());
        assertEquals(shadowOf(medal.getBackground()).getCreatedFromResId(), R.drawable.icon_expert_third);
        View fourth = adapter.getView(3, null, null);
        // Position 3 shows its rank as the number 4 (position + 1) and no background. The level
        // reads as levelName, then " LV", then level.
        assertEquals("4", ((TextView) fourth.findViewById(R.id.ranking_number)).getText().toString());
        assertEquals("小吃货 LV2", ((TextView) fourth.findViewById(R.id.user_level)).getText().toString());
        assertFalse(fourth.findViewById(R.id.ranking_number).getBackground() != null);
    }
}
