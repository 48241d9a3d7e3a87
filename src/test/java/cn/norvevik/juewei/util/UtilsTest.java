/*
 * Checks the util package's date, level, expression and text-width helpers under Robolectric, with
 * the application context supplying the app's resources and database.
 */
package cn.norvevik.juewei.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import org.robolectric.RuntimeEnvironment;

import cn.norvevik.juewei.db.dao.UserDao;
import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.jwdde.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	Context context = RuntimeEnvironment.getApplication();

	/**
	 * Returns Unix seconds for an hour in local time. month is 1-based here and shifted for
	 * Calendar's 0-based months; the leftover milliseconds of now are dropped by the division.
	 */
	static int seconds(int year, int month, int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, day, hour, 0, 0);
		return (int) (c.getTimeInMillis() / 1000);
	}

	@Test
	public void daysMonthsAndRelativeTimes() {
		assertTrue(Utils.isSameDay(seconds(2014, 3, 5, 1), seconds(2014, 3, 5, 23)));
		assertFalse(Utils.isSameDay(seconds(2014, 3, 5, 23), seconds(2014, 3, 6, 1)));
		assertTrue(Utils.isSameMonth(seconds(2014, 3, 1, 0), seconds(2014, 3, 31, 0)));
		assertFalse(Utils.isSameMonth(seconds(2013, 3, 1, 0), seconds(2014, 3, 1, 0)));
		assertEquals("03月05日", Utils.formatTimestamp(seconds(2014, 3, 5, 1), "MM月dd日"));

		// formatRelativeTime takes milliseconds, unlike the helpers above, which take seconds;
		// that is why the values are multiplied by 1000L.
		long now = System.currentTimeMillis();
		assertEquals("刚刚", Utils.formatRelativeTime(now - 10 * 1000L));
		assertEquals("5分钟前", Utils.formatRelativeTime(now - 5 * 60 * 1000L));
		assertEquals("2013年03月05日", Utils.formatRelativeTime(seconds(2013, 3, 5, 1) * 1000L));
	}

	@Test
	public void levelsMapOntoTheirIconsAndBadges() {
		// Icons are shared between levels: levels 1 and 3 both give icon_lv2, and level 10 gives
		// icon_lv9.
		assertEquals(R.drawable.icon_lv2, Utils.getLevelColor(1));
		assertEquals(R.drawable.icon_lv2, Utils.getLevelColor(3));
		assertEquals(R.drawable.icon_lv4, Utils.getLevelColor(4));
		assertEquals(R.drawable.icon_lv9, Utils.getLevelColor(10));
		assertEquals(R.drawable.icon_lv12, Utils.getLevelColor(13));
		assertEquals(R.drawable.pic_level7_rectangle_bg, Utils.getLevelBackground(8));
	}

	@Test
	public void aUserWhosePointsReachTheNextScoreLevelsUp() {
		User user = new User();
		user.id = 5;
		user.level = 1;
		user.point = 120;
		// The user is stored first because the result is read back through UserDao, where the id
		// is looked up as the string "5".
		new UserDao(context).insert(user);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LevelUpHelper.checkLevelUp(activity, user);
		String[] names = context.getResources().getStringArray(R.array.level_names);
		User stored = new UserDao(context).findById("5");
		// 120 points take a level-1 user to level 3. Names are indexed from 0, so level 3
		// corresponds to names[2].
		assertEquals(3, stored.level);
		assertEquals(names[2], stored.levelName);
	}

	@Test
	public void expressionNamesBecomePictures() {
		String[] names = context.getResources().getStringArray(R.array.expression_names);
		SpannableString text = ExpressionSpanner.buildExpressionText(context, "好吃[" + names[1] + "][不是表情]");
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(1, spans.length);
		// Only the known name in brackets becomes a span. It starts after the two leading
		// characters and ends at 2 + 1 + length + 1, while the unknown bracketed text gets no
		// span.
		assertEquals(2, text.getSpanStart(spans[0]));
		assertEquals(names[1].length() + 4, text.getSpanEnd(spans[0]));
	}

	@Test
	public void tagsAndTextWidths() {
		assertEquals(",[1],[2],[3]", TagFormatter.formatTags("1,2,3"));
		assertEquals("", TagFormatter.formatTags(null));
		// The wide character counts 2 and each Latin letter counts 1, so 1 + 1 + 2 + 1 = 5. A
		// width of 3 stops before the wide character, at index 2.
		assertEquals(5, Utils.getCharWidth("ab吃c"));
		assertEquals(2, Utils.getSubstringIndex("ab吃c", 3));
	}
}
