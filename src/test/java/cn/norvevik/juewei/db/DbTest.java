/*
 * Checks the app's local storage under Robolectric, without the backend: the friend, letter, user
 * and version tables, the bundled region database and the object cache. Each test writes through a
 * DAO or the cache and reads the same data back, so every check depends on the write before it in
 * the same method.
 */
package cn.norvevik.juewei.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import cn.norvevik.common.CacheManager;
import cn.norvevik.juewei.db.dao.FriendDao;
import cn.norvevik.juewei.db.dao.LetterDao;
import cn.norvevik.juewei.db.dao.UserDao;
import cn.norvevik.juewei.db.entity.Message2;
import cn.norvevik.juewei.db.entity.NotifyUser;
import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.db.region.RegionDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Unlike the backend tests, this class does not extend TestSupport, so no server is started and
 * the user session is not reset.
 */
@RunWith(RobolectricTestRunner.class)
public class DbTest {
	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void friendsAndLettersAreSavedThenReadBack() {
		NotifyUser friend = new NotifyUser();
		friend.id = 7;
		friend.notifyId = 3;
		friend.nickname = "阿吃";
		friend.level = 4;
		FriendDao friends = new FriendDao(context);
		friends.insertAll(Arrays.asList(friend));
		List<NotifyUser> read = friends.queryByNotifyId(3);
		assertEquals(1, read.size());
		assertEquals("阿吃", read.get(0).nickname);
		assertEquals(4, read.get(0).level);
		// The count is of rows removed: exactly the one friend inserted under notifyId 3.
		assertEquals(1, friends.deleteByNotifyId(3));

		LetterDao letters = new LetterDao(context);
		List<Message2> sent = new ArrayList<Message2>();
		for (int i = 1; i <= 3; i++) {
			Message2 m = new Message2();
			// Letter 1 goes 1 to 9 (created 1001), letter 2 goes 9 to 1 (1002), letter 3 goes 1 to
			// 9 (1003), so the conversation runs both ways.
			m.sourceId = i == 2 ? 9 : 1;
			m.desId = i == 2 ? 1 : 9;
			m.content = "letter" + i;
			m.created = 1000 + i;
			sent.add(m);
		}
		letters.insertAll(sent);
		// 1003 belongs to letter 3, sent from 1 to 9, although the ids are passed as 9, 1.
		assertEquals(1003, letters.getLastCreated("9", "1"));
		// With 1003 as the bound, letter 3 itself is left out and the two earlier letters come
		// back oldest first.
		List<Message2> before = letters.queryConversation("1", "9", "1003");
		assertEquals(2, before.size());
		assertEquals("letter1", before.get(0).content);
		assertEquals("letter2", before.get(1).content);
	}

	@Test
	public void theStoredUserIsReadAsAUserAndVersionsOnlyRise() {
		User user = new User();
		user.id = 12;
		user.nickname = "小吃";
		user.province = "广东";
		user.city = "广州";
		UserDao users = new UserDao(context);
		users.insert(user);
		// An empty id still finds the one user inserted above.
		User read = users.findById("");
		assertEquals(12, read.id);
		assertEquals("广东", read.province);
		assertEquals("广州", read.city);

		VersionDao versions = new VersionDao(context);
		// A label that was never set reads as 0.
		assertEquals(0, versions.getVersion("label"));
		versions.setVersion("label", 5);
		// Setting 2 after 5 does not lower the stored version.
		versions.setVersion("label", 2);
		assertEquals(5, versions.getVersion("label"));
	}

	@Test
	public void regionsComeFromTheBundledRegionDb() {
		RegionDao regions = new RegionDao(context);
		Map<Integer, String> provinces = regions.getProvinces();
		assertTrue(provinces.containsValue("广东"));
		Map<Integer, String> cities = regions.getChildRegions(regions.getRegionId(1, "广东"));
		assertTrue(cities.containsValue("广州"));
		// For this name the result is null, not an empty map.
		assertNull(regions.getChildRegions(regions.getRegionId(1, "北京")));

		List<ContentValues> all = regions.getRegions(context);
		assertTrue(all.size() > 300);
		// Each adjacent pair of tokens must be in ascending order, and each token from the second
		// row on must start with an upper-case letter.
		for (int i = 1; i < all.size(); i++) {
			assertTrue(all.get(i - 1).getAsString("token").compareTo(all.get(i).getAsString("token")) <= 0);
			assertTrue(Character.isUpperCase(all.get(i).getAsString("token").charAt(0)));
		}
	}

	@Test
	public void anObjectIsCachedThenReadBack() {
		assertNull(CacheManager.readObject("ranks", context));
		CacheManager.saveObject(new ArrayList<String>(Arrays.asList("a", "b")), "ranks", context);
		// The list that is read back compares equal to the saved one element by element.
		assertEquals(Arrays.asList("a", "b"), CacheManager.readObject("ranks", context));
	}
}
