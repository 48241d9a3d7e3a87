/*
 * Drives the ranking tab of MainActivity from start to finish. Each test starts the activity
 * through the screens rule, switches to the rank page with page(...), and waits with until(...)
 * for the adapter to hold four street foods. The tests then work directly on the page's fields
 * (adapter, refreshList, refreshListener, title, currentUser) and check both the views and the
 * data that came back. One test stops the backend and restarts it in finally. The last two log a
 * user in, and the final one relies on each like and each comment adding one point to a food's
 * score on the server.
 */
package cn.norvevik.juewei.ui.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.norvevik.juewei.api.CommentPresenter;
import cn.norvevik.juewei.api.CommentRequest;
import cn.norvevik.juewei.db.entity.StreetFood;
import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.member2.RegisterRequest;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.ui.foodfamily.FamilyDetailsActivity;
import cn.norvevik.juewei.ui.home.MainActivity;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.juewei.TestSupport;
import cn.norvevik.server.BackendServer;
import cn.norvevik.jwdde.R;

/** The food ranking page against the backend replacement on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class RankPageTest extends TestSupport {

	/** Screens shown in a test; destroyed after it, so their pages stop listening. */
	@org.junit.Rule
	public final TestSupport.Screens screens = new TestSupport.Screens();


	@Test
	public void rankingListsFoodsByPointsPagesAndOpensADetail() throws Exception {
		MainActivity main = screens.start(MainActivity.class, null);
		final RankFragment page = page(main, R.id.menu_rank, "menu_rank");
		// Four foods is the whole ranked list served here. The pull-up check below relies on that,
		// because there is no further page.
		until(() -> page.adapter.getCount() == 4);
		assertEquals(main.getString(R.string.food_rank), page.title.getText().toString());
		int[] points = { page.adapter.foods.get(0).point, page.adapter.foods.get(1).point, page.adapter.foods.get(2).point };
		// Only the first three scores are compared. They must not rise down the list, and ties are
		// allowed.
		assertTrue(points[0] >= points[1] && points[1] >= points[2]);

		// a drag up hides the header, a shorter drag down brings it back
		ListView rows = page.refreshList.getRefreshableView();
		// The finger goes down at y=500 and moves to 340, a drag of 160 pixels upward. That is
		// enough to hide both the page title and the main screen's menu button.
		rows.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 500, 0));
		rows.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 100, 340, 0));
		assertEquals(View.GONE, page.title.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.btn_menu).getVisibility());
		// Moving to 420 is 80 pixels back down from 340, still 80 above the start, and that
		// already restores the title. The menu button is not checked again.
		rows.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_MOVE, 100, 420, 0));
		assertEquals(View.VISIBLE, page.title.getVisibility());
		// The UP event ends the gesture, so the list is not left mid-drag for the clicks below.
		rows.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 30, android.view.MotionEvent.ACTION_UP, 100, 420, 0));

		// pulled up past the last row: nothing more
		page.refreshListener.onPullUpToRefresh(page.refreshList);
		// The listener is called directly, without a drag. Asking for rows after the last food
		// yields nothing, so the page shows this toast and keeps its four rows.
		until(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, page.adapter.getCount());

		ListView list = page.refreshList.getRefreshableView();
		// List position 1 opens foods.get(0). The refreshable list counts one row ahead of the
		// adapter's first item.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(FamilyDetailsActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the whole StreetFood as a serializable extra under
		// ProductFood. Comparing ids shows it is the food that was clicked.
		assertEquals(page.adapter.foods.get(0).id, ((StreetFood) detail.getSerializableExtra("ProductFood")).id);
	}

	@Test
	public void failedPullDownReloadEndsTheRefresh() throws Exception {
		MainActivity main = screens.start(MainActivity.class, null);
		final RankFragment page = page(main, R.id.menu_rank, "menu_rank");
		until(() -> page.adapter.getCount() == 4);
		// With the server stopped, the reload request fails. The finally block restarts it so the
		// other tests still have a backend.
		BackendServer.stop();
		try {
			int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
			for (int k = 0; k < actions.length; k++) {
				// The events go to the pull-to-refresh wrapper, not its inner list. The drag runs
				// from y=100 to 700, 600 pixels down, and k * 10 gives event times of 0, 10, 20
				// and 30 ms.
				page.refreshList.dispatchTouchEvent(MotionEvent.obtain(0, k * 10, actions[k], 100, k == 0 ? 100 : 700, 0));
			}
			assertTrue("pulled far enough to reload", page.refreshList.isRefreshing());
			// Once the loading view is gone the failed request has been handled. From then on the
			// refresh must have ended, so a failure may not leave it spinning.
			until(() -> main.findViewById(R.id.loading).getVisibility() == View.GONE);
			assertFalse("still refreshing", page.refreshList.isRefreshing());
		} finally {
			startBackend();
		}
	}

	@Test
	public void likeNeedsLoginThenCountsAndShowsOnTheRow() throws Exception {
		MainActivity main = screens.start(MainActivity.class, null);
		final RankFragment page = page(main, R.id.menu_rank, "menu_rank");
		until(() -> page.adapter.getCount() == 4);
		ListView list = page.refreshList.getRefreshableView();
		// A null convertView makes getView build a fresh row for the third food, so the click uses
		// the listener the adapter wires into it.
		TextView like = (TextView) page.adapter.getView(2, null, list).findViewById(R.id.rank_like);
		like.performClick();
		assertEquals(main.getString(R.string.first_need_login), ShadowToast.getTextOfLatestToast());

		// logging in redraws the rows for the user
		RegisterRequest request = new RegisterRequest();
		// loginType 1 is not the phone type (4) on this backend. The user is therefore found or
		// created by uniqueKey, with no code or password.
		request.loginType = 1;
		request.operateType = 1;
		request.uniqueKey = "rank-liker";
		request.nickname = "排行";
		final boolean[] done = new boolean[1];
		// onFinish only sets the flag that until waits on. The registration must be complete
		// before the login broadcast below.
		UserSession.getLoginManager(main).register(request, new EmptyApiCallback() {
			@Override
			public void onFinish() {
				done[0] = true;
			}
		});
		until(() -> done[0]);
		// The page is told of the login by this local broadcast. The test then waits until the
		// page holds the user as currentUser.
		android.support.v4.content.LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("android.action.jw.user.login"));
		until(() -> page.currentUser != null);

		final StreetFood food = page.adapter.foods.get(2);
		final int before = food.likeSum;
		// The row is rebuilt because the earlier view was bound while no user was known.
		like = (TextView) page.adapter.getView(2, null, list).findViewById(R.id.rank_like);
		like.performClick();
		until(() -> food.likeSum == before + 1);
		// The stored user keeps liked ids as ",[id]" entries, the form TagFormatter.formatTags
		// produces, so the like is saved on the device as well.
		assertTrue(UserSession.loadUser(main).productStreeLikes.contains(",[" + food.id + "]"));
		like = (TextView) page.adapter.getView(2, null, list).findViewById(R.id.rank_like);
		// A freshly built row shows the count one above its value before the like.
		assertEquals(String.valueOf(before + 1), like.getText().toString());
	}

	@Test
	public void likesAndCommentsLiftALowerFood() throws Exception {
		// Logging in before the screen starts means the page has a user from the outset, so the
		// like goes straight through. me.id is used for the comments below.
		User me = login(context, "rank-lifter", "抬升");
		MainActivity main = screens.start(MainActivity.class, null);
		final RankFragment page = page(main, R.id.menu_rank, "menu_rank");
		until(() -> page.adapter.getCount() == 4);
		final StreetFood low = page.adapter.foods.get(2);
		// gap is the number of points by which the food above leads. For example, 20 against 10
		// gives a gap of 10.
		final int likes = low.likeSum, gap = page.adapter.foods.get(1).point - low.point;
		page.adapter.getView(2, null, page.refreshList.getRefreshableView()).findViewById(R.id.rank_like).performClick();
		until(() -> low.likeSum == likes + 1);
		// and comments, as its detail page sends them: one more than the gap to the food above
		final int[] done = new int[1];
		for (int k = 0; k < gap; k++) {
			new CommentPresenter(main).load(new CommentRequest(me.id, 0, low.id, 1, "好吃", 0), new EmptyApiCallback() {
				@Override
				public void onFinish() {
					done[0]++;
				}
			});
		}
		// done counts finished calls, so all gap comments are in before the ranking is reloaded.
		until(() -> done[0] == gap);
		// Pulling down reloads the ranking from its first page, with the new scores.
		page.refreshListener.onPullDownToRefresh(page.refreshList);
		until(() -> page.adapter.foods.get(1).id == low.id);
		// The like and the gap comments each add one point. With 20 and 10 that makes 10 + 1 + 10
		// = 21, one ahead of the food that used to lead it.
		assertEquals(low.point + gap + 1, page.adapter.foods.get(1).point);
	}
}
