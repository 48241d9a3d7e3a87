/*
 * Robolectric tests of the personal page: the jigsaw picker dialog, whose live periods and target
 * URL depend on the tab and on when the newest item was made, and the member card fragment, whose
 * promotion list comes from the test backend. Both tests use one MainActivity as host for the
 * dialog and the fragment and as the recorder of started activities. The card test must call
 * TestSupport.startBackend before the fragment is added, and it polls with TestSupport.until
 * because loading is asynchronous.
 */
package cn.norvevik.juewei.ui.foodhappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.norvevik.juewei.TestSupport;
import cn.norvevik.juewei.ui.foodstreet.StreetShopActivity;
import cn.norvevik.juewei.ui.home.MainActivity;
import cn.norvevik.jwdde.R;

/** The member card and the jigsaw picker of the personal page. */
@RunWith(RobolectricTestRunner.class)
public class HappyRulesTest {

	/**
	 * Built and taken through setup for each test method, because JUnit makes a new instance per
	 * test.
	 */
	MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

	/**
	 * Shows the picker for user 7 on the given tab, passing the item time in whole seconds (the
	 * millis divided by 1000 and cut to int), and returns the root view of the newest dialog,
	 * reached through its title view.
	 */
	View jigsaw(int tab, long createdMillis) {
		new HappyJigsawDialog().show(main, 7, tab, (int) (createdMillis / 1000));
		return ShadowDialog.getLatestDialog().findViewById(R.id.puzzle_title_view).getRootView();
	}

	@Test
	public void jigsawOffersThePeriodsSinceTheNewestItem() {
		long now = System.currentTimeMillis();
		// Tab 3 with an item made now gives the title for taken items, a live today option and a
		// URL ending in type=2.
		View taken = jigsaw(3, now);
		assertEquals("选择要拼图的拍过", ((TextView) taken.findViewById(R.id.puzzle_title_view)).getText().toString());
		// performClick returns true only when a click listener ran, so this checks that the today
		// option is live.
		assertTrue(taken.findViewById(R.id.happy_dialog_text_today).performClick());
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(StreetShopActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(StreetShopActivity.TYPE_JIGSAW, page.getIntExtra("type", -1));
		assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("?user_id=7&date=today&type=2"));

		// an item of yesterday: today is off, the week opens
		View wanted = jigsaw(2, now - 86400000L);
		assertEquals("选择要拼图的想吃", ((TextView) wanted.findViewById(R.id.puzzle_title_view)).getText().toString());
		assertFalse(wanted.findViewById(R.id.happy_dialog_text_today).performClick());
		// The dead today option queued no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(wanted.findViewById(R.id.happy_dialog_text_week).performClick());
		assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").endsWith("?user_id=7&date=week"));
	}

	@Test
	public void memberCardListsThePromotions() throws Exception {
		// The card loads its promotions from the test backend, which must run before the fragment
		// is added.
		TestSupport.startBackend();
		CardFragment card = new CardFragment();
		Bundle args = new Bundle();
		args.putString("nickname", "阿乐");
		args.putString("cardNo", "0007");
		args.putInt("level", 2);
		card.setArguments(args);
		main.getSupportFragmentManager().beginTransaction().add(R.id.content, card, "food_card").commit();
		// The adapter is set only after the asynchronous load, so this waits for it.
		TestSupport.until(() -> card.cardAdapter != null);
		assertEquals("NO.0007", ((TextView) card.getView().findViewById(R.id.user_card_number)).getText().toString());
		ListView list = (ListView) card.getView().findViewById(R.id.card_listview);
		assertEquals("only the promotion running now", 1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("试吃", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("广东深圳南山", ((TextView) row.findViewById(R.id.tv_location)).getText().toString());
		// The start and end dates, each as a four-digit year and two-digit month and day with the
		// Chinese date marks.
		assertTrue(((TextView) row.findViewById(R.id.tv_duration)).getText().toString()
				.matches("\\d{4}年\\d\\d月\\d\\d日 - \\d{4}年\\d\\d月\\d\\d日"));
		// a card list asked for another city has none
		cn.norvevik.juewei.member.FoodCardLoader elsewhere = new cn.norvevik.juewei.member.FoodCardLoader(main);
		// The same loader, but the request's city is changed before load, so the backend answers
		// for that city.
		elsewhere.request.city = "北京";
		elsewhere.load(new cn.norvevik.juewei.net.EmptyApiCallback());
		// getPromotions stays null until the answer arrives; an empty list, not null, means the
		// city has none.
		TestSupport.until(() -> elsewhere.getPromotions() != null);
		assertEquals(0, elsewhere.getPromotions().size());
	}
}
