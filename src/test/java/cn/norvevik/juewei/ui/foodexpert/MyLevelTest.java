/*
 * Logs in a new backend user before each test, then checks MyLevelActivity's points-to-next-level
 * text, its progress bar and the level table it opens. Two tests write the level and points
 * straight into the local user row and reset the session so the screen reads that row. The third
 * test earns points on the backend by posting comments, then logs in again so the stored user
 * carries the backend's level.
 */
package cn.norvevik.juewei.ui.foodexpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvevik.juewei.api.CommentPresenter;
import cn.norvevik.juewei.api.CommentRequest;
import cn.norvevik.juewei.db.dao.UserDao;
import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.net.foodrank.FoodRankPresenter;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.juewei.TestSupport;
import cn.norvevik.jwdde.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My level and the level table, for a user registered with the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MyLevelTest extends TestSupport {

    @Before
    public void registerUser() throws Exception {
        // The nanoTime suffix gives each test a login key no earlier test has used.
        login(context, "level-" + System.nanoTime(), "阿吃");
    }

    /** The signed-in user at the given level and points, stored as the level-up code stores them. */
    void setLevel(int level, int point) {
        User user = UserSession.loadUser(context);
        user.level = level;
        user.point = point;
        // Level and points are written by separate calls, so both are needed. The reset then makes
        // the next load read the updated row instead of a cached user.
        new UserDao(context).updateLevel(user);
        new UserDao(context).updatePoint(user);
        UserSession.reset();
    }

    String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void myLevelShowsThePointsToTheNextLevelAndOpensTheTable() {
        setLevel(3, 150);
        MyLevelActivity level = Robolectric.buildActivity(MyLevelActivity.class).setup().get();
        // level_scores: 100 points reach level 3, 200 reach level 4
        assertEquals("距离4级还差50积分", text(level, R.id.point_view));
        // 150 is halfway from 100, which reaches level 3, to 200, which reaches level 4, so the
        // bar stands at 50.
        assertEquals(50, ((ProgressBar) level.findViewById(R.id.point_progress)).getProgress());
        assertTrue(text(level, R.id.user_level).endsWith(" LV3"));

        level.findViewById(R.id.level_introduce).performClick();
        Intent intent = shadowOf(level).getNextStartedActivity();
        assertEquals(LevelIntroduceActivity.class.getName(), intent.getComponent().getClassName());
        LevelIntroduceActivity table = Robolectric.buildActivity(LevelIntroduceActivity.class, intent).setup().get();
        ViewGroup rows = (ViewGroup) table.findViewById(R.id.level_container);
        // There is one row per level from 1 to 13, so row index 3 is level 4 and shows its 200
        // points.
        assertEquals(13, rows.getChildCount());
        assertEquals("所需积分：200", ((TextView) rows.getChildAt(3).findViewById(R.id.level_score)).getText().toString());
        table.findViewById(R.id.back).performClick();
        // The back button finishes the table screen.
        assertTrue(table.isFinishing());
    }

    @Test
    public void topLevelHasNoNextLevel() {
        // Level 13 is the last level: no next-level text is shown and the bar is full.
        setLevel(13, 9000);
        MyLevelActivity level = Robolectric.buildActivity(MyLevelActivity.class).setup().get();
        assertEquals("食神 等着吃货们来巴结你吧！", text(level, R.id.point_view));
        assertEquals(100, ((ProgressBar) level.findViewById(R.id.point_progress)).getProgress());
    }

    @Test
    public void pointsEarnedOnTheBackendShowTheTablesLevel() throws Exception {
        // This logs in a second user with a fixed key, separate from the one registered in the
        // @Before method.
        User me = login(context, "level-earner", "挣分");
        final int[] done = new int[1];
        // One callback counts finishes for every call: 1 for the rank load plus 110 comments makes
        // 111.
        EmptyApiCallback count = new EmptyApiCallback() {
            @Override
            public void onFinish() {
                done[0]++;
            }
        };
        FoodRankPresenter rank = new FoodRankPresenter(context);
        // The rank list supplies the id of the product that every comment is posted on.
        rank.loadAll(count);
        until(() -> done[0] == 1);
        // a comment earns 1 point: 110 points
        for (int k = 0; k < 110; k++) {
            // All 110 comments are sent without waiting, and the counter tracks when they have all
            // finished.
            new CommentPresenter(context).load(new CommentRequest(me.id, 0, rank.response.ranks.get(0).id, 1, "好吃", 0), count);
        }
        until(() -> done[0] == 111);
        // Logging in again refreshes the stored user from the backend. 110 points is at least the
        // 100 for level 3, and 200 − 110 leaves 90 to level 4.
        login(context, "level-earner", "挣分");
        MyLevelActivity level = Robolectric.buildActivity(MyLevelActivity.class).setup().get();
        assertEquals("吃货 LV3", text(level, R.id.user_level));
        assertEquals("距离4级还差90积分", text(level, R.id.point_view));
    }
}
