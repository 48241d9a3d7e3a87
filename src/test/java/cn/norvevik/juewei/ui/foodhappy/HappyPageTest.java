/*
 * Drives the personal page fragment under Robolectric inside MainActivity, AnotherPageActivity and
 * HappyFansActivity, then asserts on the fragment's exposed fields and on the intents it starts.
 * Each test first logs in one or more users and seeds data through the app's own presenters:
 * likes, post uploads, comments and follows. Each seeding helper waits on a Call flag that
 * onFinish sets. Screens are started through the screens rule, and because replies arrive
 * asynchronously, assertions that depend on them are preceded by until polls. In the page's list
 * the first three positions are headers, so position 3 is the first data row and position 4 the
 * second.
 */
package cn.norvevik.juewei.ui.foodhappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.norvevik.juewei.api.LikePresenter;
import cn.norvevik.juewei.api.LikeRequest;
import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.db.entity.WantProduct;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.ui.foodfamily.FamilyDetailsActivity;
import cn.norvevik.juewei.ui.foodstreet.StreetShopActivity;
import cn.norvevik.juewei.ui.home.MainActivity;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.juewei.TestSupport;
import cn.norvevik.jwdde.R;

/** The personal ("food happy") pages against the backend replacement on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class HappyPageTest extends TestSupport {

	/** Screens shown in a test; destroyed after it, so their pages stop listening. */
	@org.junit.Rule
	public final TestSupport.Screens screens = new TestSupport.Screens();

	/**
	 * Completion flag for a single request. The tests poll done through until, so each request
	 * gets its own Call; a reused one would already be true and end the next wait at once.
	 */
	static class Call extends EmptyApiCallback {
		boolean done;

		@Override
		public void onFinish() {
			// Only ever set to true and never reset, which is why each helper creates a fresh Call
			// per request.
			done = true;
		}
	}

	/** Likes a product as its page does: a record of the user, and a want for a street food (type 1). */
	void like(User user, int type, int productId) throws Exception {
		// Seeds a like the same way a product page does. Any getResult other than 1 fails the test
		// here, so a broken seed does not surface later as a missing record on the page.
		LikePresenter like = new LikePresenter(context);
		final Call call = new Call();
		like.load(new LikeRequest(user.id, type, productId), call);
		until(() -> call.done);
		assertEquals(1, like.getResult());
	}

	/** Likes the first street food as the street page does: a record and a want of the user. */
	int likeStreetFood(User user) throws Exception {
		// Type 1 marks the like as a street-food like, and the target is the top-ranked entry. The
		// id is looked up again for the return value rather than kept from the like.
		like(user, 1, streetFoodId(0));
		return streetFoodId(0);
	}

	/**
	 * Loads the full food ranking on every call and returns the id at the given position. A
	 * ranking with no more than rank entries makes get throw IndexOutOfBoundsException.
	 */
	int streetFoodId(int rank) throws Exception {
		cn.norvevik.juewei.net.foodrank.FoodRankPresenter ranks = new cn.norvevik.juewei.net.foodrank.FoodRankPresenter(context);
		final Call call = new Call();
		ranks.loadAll(call);
		until(() -> call.done);
		return ranks.response.ranks.get(rank).id;
	}

	/** A family post of the given user (红烧肉) as the post page uploads it; returns its id. */
	int post(User owner) throws Exception {
		cn.norvevik.juewei.api.UploadShowProductPresenter upload = new cn.norvevik.juewei.api.UploadShowProductPresenter(context);
		// The upload reads its pictures from this map of named streams; one three-byte stream
		// under a .png name gives the post a single picture.
		upload.streams = new java.util.HashMap<String, java.io.InputStream>();
		upload.streams.put("a.png", new java.io.ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		Call call = new Call();
		upload.load(new cn.norvevik.juewei.api.ShowProductUploadRequest(owner.id, "红烧肉", "", "南山"), call);
		until(() -> call.done);
		// Read only after onFinish, so it holds the id that came back with the upload's reply.
		return upload.getId();
	}


	/**
	 * Returns the ListView's own adapter, header rows included, so positions passed to it count
	 * the headers.
	 */
	static ListAdapter rows(FoodHappyFragment page) {
		return page.contentList.getAdapter();
	}

	@Test
	public void ownPageShowsProfileAndRecordsAndOpensARecordsDetail() throws Exception {
		final User me = login(context, "happy-own", "阿乐");
		final int food = likeStreetFood(me);
		MainActivity main = screens.start(MainActivity.class, null);
		final FoodHappyFragment page = page(main, R.id.menu_happy, "menu_happy");
		// The profile arrives asynchronously, so the test waits for the nickname before checking
		// the layout that depends on it.
		until(() -> "阿乐".equals(((TextView) page.getView().findViewById(R.id.tv_name)).getText().toString()));
		assertEquals(View.VISIBLE, page.userInfoLayout.getVisibility());
		// With a single liked street food, the counter reads one day and one moment.
		assertEquals("1天1个瞬间", page.timeView.getText().toString());
		// two own headers plus the pull-to-refresh one, then the record
		assertEquals(4, rows(page).getCount());
		// The record created by a type 1 street-food like is listed with type 2.
		assertEquals(2, page.recordAdapter.getRecords().get(0).type);

		// pulled up past the only record: nothing older
		page.refreshListener.onPullUpToRefresh(page.pullRefreshList);
		// Pulling up past the only record triggers a toast, and the record list stays at one
		// entry.
		until(() -> "没有更多了".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertEquals(1, page.recordAdapter.getRecords().size());

		// Position 3 is the record row, after the three headers. getView builds the row together
		// with its click handling, so clicking the detached view behaves like tapping the list.
		View row = rows(page).getView(3, null, page.contentList);
		row.performClick();
		until(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(FamilyDetailsActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen is addressed by the liked food's id, and type 1 marks it as a street
		// food; compare type 2 for a family post further down.
		assertEquals(food, detail.getIntExtra("productId", 0));
		assertEquals(1, detail.getIntExtra("type", 0));
	}

	@Test
	public void loggedOutPageAsksForLoginAndFollowsTheSession() throws Exception {
		// No one is logged in when this screen starts.
		MainActivity main = screens.start(MainActivity.class, null);
		final FoodHappyFragment page = page(main, R.id.menu_happy, "menu_happy");
		assertEquals(View.VISIBLE, page.noLoginLayout.getVisibility());
		assertEquals(View.GONE, page.userInfoLayout.getVisibility());
		// When logged out, the list wraps a NoDataAdapter inside the header adapter instead of the
		// record adapter.
		assertTrue(((android.widget.HeaderViewListAdapter) rows(page)).getWrappedAdapter() instanceof NoDataAdapter);
		page.getView().findViewById(R.id.btn_click_login).performClick();
		// Login is started for a result.
		org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(cn.norvevik.juewei.ui.home.LoginActivity.class.getName(), login.intent.getComponent().getClassName());

		// the login screen logs in and tells the pages
		login(context, "happy-later", "后来");
		// The test plays the part of the login screen: it logs in directly, then sends the local
		// broadcast the page listens to.
		android.support.v4.content.LocalBroadcastManager broadcasts = android.support.v4.content.LocalBroadcastManager.getInstance(main);
		broadcasts.sendBroadcast(new Intent("android.action.jw.user.login"));
		// The page reloads the profile after the broadcast, so the new nickname shows up only once
		// that reply arrives.
		until(() -> page.userInfo != null && "后来".equals(page.userInfo.nickname));
		assertEquals(View.VISIBLE, page.userInfoLayout.getVisibility());

		// The session is cleared before the logout broadcast, so the page finds no user when it
		// resets.
		UserSession.logout(context);
		broadcasts.sendBroadcast(new Intent("android.action.jw.user.logout"));
		// Gives the logout receiver time to run before the reset fields are read.
		run(100);
		assertEquals(View.VISIBLE, page.noLoginLayout.getVisibility());
		// The follow counter goes back to zero along with the rest of the profile.
		assertEquals("0", page.focusCountView.getText().toString());
	}

	@Test
	public void wantTabMarksAnItemEatenAndOffersTheJigsaw() throws Exception {
		User me = login(context, "happy-want", "想吃的人");
		likeStreetFood(me);
		MainActivity main = screens.start(MainActivity.class, null);
		final FoodHappyFragment page = page(main, R.id.menu_happy, "menu_happy");
		until(() -> page.userInfo != null);
		page.getView().findViewById(R.id.btn_want_eat).performClick();
		until(() -> page.wantAdapter != null);
		// the month's header cell, then the want
		assertEquals(-1, page.wantAdapter.getProducts().get(0).productId);
		WantProduct want = page.wantAdapter.getProducts().get(1);
		// isEat is 0 until the user marks the want as eaten.
		assertEquals(0, want.isEat);

		// The want at position 1 is drawn in the want_2 cell of the first data row, row 3.
		// Long-clicking its shade opens the eaten dialog.
		View cell = rows(page).getView(3, null, page.contentList).findViewById(R.id.want_2).findViewById(R.id.shade);
		cell.performLongClick();
		Dialog eaten = ShadowDialog.getLatestDialog();
		((EditText) eaten.findViewById(R.id.eaten_desc)).setText("好吃");
		eaten.findViewById(R.id.confirm).performClick();
		// shown is the same object the adapter holds. The test waits for isEat to become 1 on it,
		// so the page must update the entry in place after the reply.
		final WantProduct shown = want;
		until(() -> shown.isEat == 1);
		assertEquals("好吃", shown.desc);

		// the jigsaw of today's wants opens the jigsaw page for this user
		page.puzzleImage.performClick();
		// Tapping the puzzle image opens a dialog whose today option starts a web page in
		// StreetShopActivity.
		Dialog jigsaw = ShadowDialog.getLatestDialog();
		jigsaw.findViewById(R.id.happy_dialog_text_today).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(StreetShopActivity.class.getName(), web.getComponent().getClassName());
		// The URL must carry this user's id and date=today; the URL is passed as the failure
		// message so a mismatch shows it.
		assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("user_id=" + me.id + "&date=today"));
	}

	@Test
	public void theOnlyWantTakenBackLeavesTheWantTabOnTheNextVisit() throws Exception {
		User me = login(context, "happy-unwant", "不想吃了");
		int food = likeStreetFood(me);
		// A first visit that loads the want tab, so the want gets cached for the user.
		final FoodHappyFragment first = page(screens.start(MainActivity.class, null), R.id.menu_happy, "menu_happy");
		until(() -> first.userInfo != null);
		first.getView().findViewById(R.id.btn_want_eat).performClick();
		until(() -> first.wantAdapter != null);
		// the like taken back, and its want with it
		LikeRequest request = new LikeRequest(me.id, 1, food);
		// operateType 1 takes the like back. According to the comment above, the want goes with
		// it.
		request.operateType = 1;
		final Call call = new Call();
		new LikePresenter(context).load(request, call);
		until(() -> call.done);

		// A new MainActivity and a new page, so the want tab is loaded from scratch after the
		// unlike.
		final FoodHappyFragment again = page(screens.start(MainActivity.class, null), R.id.menu_happy, "menu_happy");
		until(() -> again.userInfo != null);
		again.getView().findViewById(R.id.btn_want_eat).performClick();
		// Once the server reports no wants, the locally stored wants for the user are cleared:
		// findByUserId returns null.
		until(() -> new cn.norvevik.juewei.db.dao.WantProductDao(context).findByUserId(me.id) == null);
		// With nothing to show, the list falls back to the NoDataAdapter.
		until(() -> ((android.widget.HeaderViewListAdapter) rows(again)).getWrappedAdapter() instanceof NoDataAdapter);
	}

	@Test
	public void likedPostsRecordShowsItsOwnersName() throws Exception {
		User cook = login(context, "happy-poster", "掌勺");
		// The second login is the session the page opens with; the first user only owns the post.
		User me = login(context, "happy-liker", "点赞的人");
		// Type 2 likes the family post the first user uploaded.
		like(me, 2, post(cook));
		MainActivity main = screens.start(MainActivity.class, null);
		final FoodHappyFragment page = page(main, R.id.menu_happy, "menu_happy");
		until(() -> page.userInfo != null);
		View row = rows(page).getView(3, null, page.contentList);
		// The record row shows the nickname of the post's owner, not the liker's.
		assertEquals("掌勺", ((TextView) row.findViewById(R.id.nick_name)).getText().toString());
	}

	@Test
	public void wantTabCountsTheWantsOnly() throws Exception {
		User cook = login(context, "happy-want-cook", "家厨");
		User me = login(context, "happy-wants", "馋猫");
		like(me, 2, post(cook));
		// Two street-food wants plus one liked family post, so three likes in all.
		like(me, 1, streetFoodId(0));
		like(me, 1, streetFoodId(1));
		MainActivity main = screens.start(MainActivity.class, null);
		final FoodHappyFragment page = page(main, R.id.menu_happy, "menu_happy");
		until(() -> page.userInfo != null);
		page.getView().findViewById(R.id.btn_want_eat).performClick();
		until(() -> page.wantAdapter != null);
		// The want tab's counter reads 2: only the two type 1 likes count as wants, and the post
		// like is left out.
		assertEquals("1天2个想吃", page.timeView.getText().toString());
	}

	@Test
	public void otherUsersPageFollowsThemAndListsTheFan() throws Exception {
		final User chef = login(context, "happy-chef", "大厨");
		// Logs the chef out so the next login is the only session.
		UserSession.logout(context);
		User me = login(context, "happy-fan", "食客");
		Intent intent = new Intent(context, AnotherPageActivity.class).putExtra("userId", chef.id);
		AnotherPageActivity other = screens.start(AnotherPageActivity.class, intent);
		final FoodHappyFragment page = (FoodHappyFragment) other.getSupportFragmentManager().findFragmentByTag("menu_happy");
		// Waits until the page shows the chef's profile, not the logged-in user's own.
		until(() -> page.userInfo != null && page.userInfo.id == chef.id);
		run(2600);
		View follow = other.findViewById(R.id.add_attend);
		assertEquals(View.VISIBLE, follow.getVisibility());
		follow.performClick();
		// Following adds ",[id]" to the session user's attends string; the test checks for that
		// exact form.
		until(() -> UserSession.loadUser(context).attends != null && UserSession.loadUser(context).attends.contains(",[" + chef.id + "]"));
		// a followed user can be written to
		other.findViewById(R.id.send_email).performClick();
		Intent chat = shadowOf(other).getNextStartedActivity();
		assertEquals(cn.norvevik.juewei.ui.home.MessageDetailActivity.class.getName(), chat.getComponent().getClassName());
		// The chat screen is addressed by the chef's id and nickname.
		assertEquals(chef.id, chat.getIntExtra("sourceId", 0));
		assertEquals("大厨", chat.getStringExtra("nickname"));

		// the chef's fans: the count block opens the list, which holds the new fan
		other.findViewById(R.id.rlayout_fans).performClick();
		Intent fans = shadowOf(other).getNextStartedActivity();
		// Type 2 opens the fans list; type 1 opens the follows list further down.
		assertEquals(2, fans.getIntExtra("type", 0));
		HappyFansActivity list = screens.start(HappyFansActivity.class, fans);
		final ListView listView = (ListView) list.findViewById(R.id.happy_fans_listView);
		// Two rows: the head row plus the one new fan.
		until(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 2);
		assertEquals(me.id, listView.getAdapter().getItemId(1));
		assertTrue("the head is no row to tap", !listView.getAdapter().isEnabled(0));
		// Tapping the fan's row opens that fan's page, addressed by userId.
		listView.performItemClick(null, 1, me.id);
		assertEquals(me.id, shadowOf(list).getNextStartedActivity().getIntExtra("userId", 0));
	}

	@Test
	public void photoTabShowsTheUsersPhotosAndTheHeadFlipsToTheCard() throws Exception {
		User me = login(context, "happy-photo", "拍客");
		final int shown = post(me);
		cn.norvevik.juewei.api.CommentPresenter comment = new cn.norvevik.juewei.api.CommentPresenter(context);
		final Call said = new Call();
		// Comments on the user's own post, so the records hold both the post and a later comment.
		comment.load(new cn.norvevik.juewei.api.CommentRequest(me.id, 0, shown, 2, "好吃[呵呵]", 0), said);
		until(() -> said.done);

		MainActivity main = screens.start(MainActivity.class, null);
		final FoodHappyFragment page = page(main, R.id.menu_happy, "menu_happy");
		until(() -> page.userInfo != null);
		// newest first: the comment, then the post; a comment opens its topic at the comment
		assertEquals(3, page.recordAdapter.getRecords().get(0).type);
		assertEquals(1, page.recordAdapter.getRecords().get(1).type);
		// the post's row counts the later comment
		TextView count = (TextView) rows(page).getView(4, null, page.contentList).findViewById(R.id.comment_number);
		assertEquals("1条评论", count.getText().toString());
		// Kept so the photo tab can be checked to show the same picture.
		String postPicture = page.recordAdapter.getRecords().get(1).product.imagePath;
		View said0 = rows(page).getView(3, null, page.contentList);
		assertTrue(((TextView) said0.findViewById(R.id.comment_text)).getText().toString().startsWith("好吃"));
		said0.performClick();
		until(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent topic = shadowOf(main).getNextStartedActivity();
		assertEquals(shown, topic.getIntExtra("productId", 0));
		// The topic opens at the comment itself, using the comment's id.
		assertEquals(page.recordAdapter.getRecords().get(0).comment.id, topic.getIntExtra("id", 0));

		page.getView().findViewById(R.id.btn_photo).performClick();
		until(() -> page.photoAdapter != null);
		// As in the want tab, position 0 of the photo list is a header, so the post is at position
		// 1 and is drawn in the photo_2 cell.
		assertEquals(shown, page.photoAdapter.getProducts().get(1).productId);
		assertEquals(page.photoAdapter.getProducts().get(1).imagePath, postPicture);
		rows(page).getView(3, null, page.contentList).findViewById(R.id.photo_2).findViewById(R.id.content_layout_2).performClick();
		until(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(shown, detail.getIntExtra("productId", 0));
		// Type 2 marks a family post, compared with type 1 for a street food.
		assertEquals(2, detail.getIntExtra("type", 0));

		// the head turns the page over to the member card
		page.headView.performClick();
		// Gives the flip time to finish before the visibilities are read.
		run(1200);
		assertEquals(View.VISIBLE, page.foodCardFrame.getVisibility());
		assertEquals(View.GONE, page.pullRefreshList.getVisibility());
		CardFragment card = (CardFragment) main.getSupportFragmentManager().findFragmentByTag("food_card");
		// The member card number is NO. followed by digits.
		assertTrue(((TextView) card.getView().findViewById(R.id.user_card_number)).getText().toString().matches("NO\\.\\d+"));
	}

	@Test
	public void anotherUsersWantGetsAnInvite() throws Exception {
		final User chef = login(context, "happy-host", "东家");
		// The host has one want that the guest will see.
		likeStreetFood(chef);
		UserSession.logout(context);
		login(context, "happy-guest", "客人");
		Intent intent = new Intent(context, AnotherPageActivity.class).putExtra("userId", chef.id);
		AnotherPageActivity other = screens.start(AnotherPageActivity.class, intent);
		final FoodHappyFragment page = (FoodHappyFragment) other.getSupportFragmentManager().findFragmentByTag("menu_happy");
		until(() -> page.userInfo != null);
		other.findViewById(R.id.btn_want_eat).performClick();
		until(() -> page.wantAdapter != null);
		// On someone else's page, long-clicking a want opens the invite dialog instead of the
		// eaten dialog.
		rows(page).getView(3, null, page.contentList).findViewById(R.id.want_2).findViewById(R.id.shade).performLongClick();
		Dialog invite = ShadowDialog.getLatestDialog();
		((EditText) invite.findViewById(R.id.invite_eat_text)).setText("我请你吃");
		invite.findViewById(R.id.confirm_invite).performClick();
		// The waiting dialog is already showing right after confirm, and it closes only when the
		// reply arrives.
		assertTrue(page.wantAdapter.waitingDialog.isShowing());
		until(() -> !page.wantAdapter.waitingDialog.isShowing());
		// Success is shown as a toast carrying a custom image view, not toast text.
		android.widget.ImageView shown = (android.widget.ImageView) org.robolectric.shadows.ShadowToast.getLatestToast().getView();
		assertEquals(R.drawable.pic_invite_success, shadowOf(shown.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void lastProfileShowsAtOnceOnTheNextVisit() throws Exception {
		login(context, "happy-cached", "常客");
		MainActivity main = screens.start(MainActivity.class, null);
		final FoodHappyFragment first = page(main, R.id.menu_happy, "menu_happy");
		until(() -> first.userInfo != null);
		// Removes the first page, and run(100) lets the removal finish.
		main.getSupportFragmentManager().beginTransaction().remove(first).commit();
		run(100);
		// before the network answers
		Bundle args = new Bundle();
		args.putBoolean("from_menu", true);
		// A new page with the from_menu argument, added and then executed at once, so its view
		// exists before any network reply.
		FoodHappyFragment again = new FoodHappyFragment();
		again.setArguments(args);
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, again, "menu_happy").commit();
		main.getSupportFragmentManager().executePendingTransactions();
		// The nickname comes from the profile stored by the first visit, and the records list is
		// still empty.
		assertEquals("常客", ((TextView) again.getView().findViewById(R.id.tv_name)).getText().toString());
		assertTrue(((android.widget.HeaderViewListAdapter) rows(again)).getWrappedAdapter() instanceof NoDataAdapter);
		// the network's answer lands here, not on the next test after this page is gone
		final Object cached = again.userInfo;
		until(() -> again.userInfo != cached);
	}

	@Test
	public void ownFansListShowsWhichFansAreFollowedBack() throws Exception {
		User back = login(context, "happy-fan-back", "回关的粉丝");
		User one = login(context, "happy-fan-one", "单向的粉丝");
		User me = login(context, "happy-idol", "被关注");
		cn.norvevik.juewei.member.AttendLoader attend = new cn.norvevik.juewei.member.AttendLoader(context);
		// Both fans follow the idol, and the idol follows back only the first of them.
		for (int[] follow : new int[][] { { back.id, me.id }, { one.id, me.id }, { me.id, back.id } }) {
			final Call call = new Call();
			attend.attend(follow[0], follow[1], 1, call);
			until(() -> call.done);
		}
		MainActivity main = screens.start(MainActivity.class, null);
		final FoodHappyFragment page = page(main, R.id.menu_happy, "menu_happy");
		until(() -> page.userInfo != null);
		page.getView().findViewById(R.id.rlayout_fans).performClick();
		HappyFansActivity list = screens.start(HappyFansActivity.class, shadowOf(main).getNextStartedActivity());
		final ListView listView = (ListView) list.findViewById(R.id.happy_fans_listView);
		// Three rows: the head row plus the two fans.
		until(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 3);
		// the head, then the fans in the order they joined
		View followed = listView.getAdapter().getView(1, null, listView).findViewById(R.id.img_focus);
		View notFollowed = listView.getAdapter().getView(2, null, listView).findViewById(R.id.img_focus);
		// The fan who is followed back gets the mutual-follow icon, and the other fan gets the add
		// icon.
		assertEquals(R.drawable.icon_happy_focus_two, shadowOf(followed.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.icon_happy_focus_add, shadowOf(notFollowed.getBackground()).getCreatedFromResId());
	}

	@Test
	public void ownFollowsListUnfollows() throws Exception {
		final User cook = login(context, "happy-cook", "厨子");
		UserSession.logout(context);
		User me = login(context, "happy-follower", "跟随");
		final cn.norvevik.juewei.member.AttendLoader attend = new cn.norvevik.juewei.member.AttendLoader(context);
		final Call call = new Call();
		attend.attend(me.id, cook.id, 1, call);
		until(() -> call.done);
		// Writes the same ",[id]" entry into the stored user, so the session already lists the
		// cook as followed.
		me.attends = ",[" + cook.id + "]";
		attend.saveUser(me);

		MainActivity main = screens.start(MainActivity.class, null);
		final FoodHappyFragment page = page(main, R.id.menu_happy, "menu_happy");
		until(() -> page.userInfo != null);
		page.getView().findViewById(R.id.rlayout_focus).performClick();
		Intent follows = shadowOf(main).getNextStartedActivity();
		assertEquals(1, follows.getIntExtra("type", 0));
		HappyFansActivity list = screens.start(HappyFansActivity.class, follows);
		final ListView listView = (ListView) list.findViewById(R.id.happy_fans_listView);
		// Unlike the fans list, the follows list has no head row: one row, and position 0 is the
		// cook.
		until(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 1);
		// The title shows the follows label with the count in brackets.
		assertEquals(list.getString(R.string.happy_focus) + "(1)", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
		listView.getAdapter().getView(0, null, listView).findViewById(R.id.img_focus).performClick();
		until(() -> "取消成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		// Unfollowing removes the cook's entry from the session user's attends.
		assertTrue(!UserSession.loadUser(context).attends.contains(",[" + cook.id + "]"));
	}
}
