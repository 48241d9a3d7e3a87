/*
 * Drives the main screen's message panel under Robolectric through MainActivity and the
 * MessageFragment it holds under the tag "message". Each test sets up users with login and calls
 * login again to change the acting user, then builds a new MainActivity so the panel loads that
 * user's rows. The panel's list at index 2 keeps its rows as a List of Conversation in its tag,
 * and ofType and click take positions from that list, so both rely on the tag being in the
 * adapter's order. The tests use type 3 rows for letters and type 6 rows for the friend tip, and
 * read stored rows back through NotifyDao by type and user id.
 */
package cn.norvevik.juewei.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.juewei.db.dao.NotifyDao;
import cn.norvevik.juewei.db.entity.Conversation;
import cn.norvevik.juewei.member2.SendMessageTask;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.TestSupport;
import cn.norvevik.jwdde.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The message panel of the main screen: conversations stored at login, opened, marked read, deleted; friend tips. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends TestSupport {

    /**
     * Scans the tag list in order and returns the first row with the given type, or null when none
     * matches, which includes an empty list.
     */
    static Conversation ofType(ListView list, int type) {
        // The tag is typed as Object, so this cast cannot be checked at runtime, and a list of
        // other elements would only fail when a row is read as a Conversation.
        @SuppressWarnings("unchecked")
        List<Conversation> rows = (List<Conversation>) list.getTag();
        for (Conversation c : rows) {
            if (c.type == type) {
                return c;
            }
        }
        return null;
    }

    static void click(ListView list, Conversation row) {
        // The row is looked up by equality in the tag list, so it must be in that list. The item
        // click is then fired with a row view freshly built by the adapter at that position and an
        // id of 0.
        int position = ((List<?>) list.getTag()).indexOf(row);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    @Test
    public void lettersReceivedBeforeLoginShowInThePanelAndOpenTheChat() throws Exception {
        // A guest build comes first, before any login, so the panel shows its not-logged-in view.
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageFragment panel = (MessageFragment) guest.getSupportFragmentManager().findFragmentByTag("message");
        assertEquals(View.VISIBLE, panel.notLoginView.getVisibility());

        // The friend logs in, then me, then the friend again, so the friend is the acting user
        // when the letter is sent, and userId and destinationId name the sender and the receiver.
        final int friend = login(context, "panel-friend").id;
        int me = login(context, "panel-me").id;
        login(context, "panel-friend");
        // The anonymous callback can only capture final locals, so it records the finish by
        // setting this AtomicBoolean in onFinish, and until is given that flag before the checks
        // go on.
        final AtomicBoolean sent = new AtomicBoolean();
        SendMessageTask send = new SendMessageTask(context);
        send.request.userId = friend;
        send.request.destinationId = me;
        send.request.type = 1;
        send.request.content = "明天吃什么";
        send.sendMessage(new EmptyApiCallback() {
            @Override
            public void onFinish() {
                sent.set(true);
            }
        });
        until(() -> sent.get());
        // Logging in again as panel-me makes me the acting user, and the assertion shows that the
        // same name gives back the same id.
        assertEquals(me, login(context, "panel-me").id);

        // A new MainActivity is built after that login, so its panel loads for me rather than
        // reusing the guest's panel.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        panel = (MessageFragment) main.getSupportFragmentManager().findFragmentByTag("message");
        assertEquals(View.GONE, panel.notLoginView.getVisibility());
        ListView all = panel.pagerAdapter.getListView(2);
        // The received letter shows as a type 3 row with the sender in sourceIds and the string
        // "1" as its unread count.
        Conversation letter = ofType(all, 3);
        assertEquals(friend, letter.sourceIds);
        assertEquals("1", letter.unreadNum);

        // Clicking the row must start MessageDetailActivity with the sender as the sourceId extra,
        // and must set the stored row's unread count to "0".
        click(all, letter);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(friend, chat.getIntExtra("sourceId", 0));
        assertEquals("0", new NotifyDao(context).queryByTypeAndUserId(3, me).get(0).unreadNum);

        // The long-click listener is called directly with a null view at the letter's position.
        // Clicking the first item of the dialog it raises then leaves no type 3 row stored for me.
        all.getOnItemLongClickListener().onItemLongClick(all, null, ((List<?>) all.getTag()).indexOf(letter), 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(new NotifyDao(context).queryByTypeAndUserId(3, me).isEmpty());
    }

    /** Writes the letters in the chat with the given user, as the logged-in user. */
    void write(int to, String... letters) throws Exception {
        // The chat is opened for the given user through the sourceId extra, the same extra that a
        // click on a panel row passes.
        Intent intent = new Intent(context, MessageDetailActivity.class).putExtra("sourceId", to);
        final MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        for (String letter : letters) {
            // Each letter is typed and sent, and the next one goes only after chat.messages has
            // grown by one, so letters are sent one at a time and in order. before is final so the
            // lambda can read it.
            final int before = chat.messages.size();
            chat.inputBar.inputContent.setText(letter);
            chat.inputBar.btnSend.performClick();
            until(() -> chat.messages.size() == before + 1);
        }
    }

    @Test
    public void lettersOfOneUserShowAsOneRowWithTheirCount() throws Exception {
        // me logs in only to get an id. rows-one is logged in when the first write runs and
        // rows-two for the second, and then me logs in again to open the panel.
        int me = login(context, "rows-me").id;
        int one = login(context, "rows-one").id;
        write(me, "在吗", "吃饭去");
        login(context, "rows-two");
        write(me, "你好");
        login(context, "rows-me");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView all = ((MessageFragment) main.getSupportFragmentManager().findFragmentByTag("message")).pagerAdapter.getListView(2);
        // Letters from one sender must collapse into one type 3 row, so rows-one's row counts "2",
        // rows-two's counts "1", and exactly two letter rows exist. Each count is read from a row
        // view that the adapter builds for the same position as the tag list.
        int letters = 0;
        for (int i = 0; i < all.getAdapter().getCount(); i++) {
            Conversation c = (Conversation) ((List<?>) all.getTag()).get(i);
            if (c.type == 3) {
                letters++;
                TextView count = (TextView) all.getAdapter().getView(i, null, all).findViewById(R.id.message_num);
                assertEquals(c.sourceIds == one ? "2" : "1", count.getText().toString());
            }
        }
        assertEquals(2, letters);
    }

    /** WCAG contrast ratio of two colours (4.5 and up reads as body text). */
    static double contrast(int a, int b) {
        // Adds 0.05 to each relative luminance and divides the lighter by the darker, so argument
        // order does not matter and the result runs from 1 for equal colours to 21 for black
        // against white, since (1.0 + 0.05) / (0.0 + 0.05) = 21.
        double la = Color.luminance(a) + 0.05;
        double lb = Color.luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    @Test
    public void letterRowTimeAndCountReadOnThePanel() throws Exception {
        int me = login(context, "read-me").id;
        // A type 3 row with three unread is stored directly through NotifyDao before the activity
        // is built, so the panel shows it without any sending.
        Conversation letter = new Conversation();
        letter.type = 3;
        letter.userId = me;
        letter.unreadNum = "3";
        new NotifyDao(context).insert(letter);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageFragment panel = (MessageFragment) main.getSupportFragmentManager().findFragmentByTag("message");
        // The background is taken from the parent of markReadView and must be a ColorDrawable for
        // this cast to work. Both the time text and the count text of the letter row must reach
        // 4.5 against it.
        int background = ((ColorDrawable) ((View) panel.markReadView.getParent()).getBackground()).getColor();
        ListView all = panel.pagerAdapter.getListView(2);
        View row = all.getAdapter().getView(((List<?>) all.getTag()).indexOf(ofType(all, 3)), null, all);
        assertTrue(contrast(((TextView) row.findViewById(R.id.create_time)).getCurrentTextColor(), background) >= 4.5);
        assertTrue(contrast(((TextView) row.findViewById(R.id.message_num)).getCurrentTextColor(), background) >= 4.5);
    }

    @Test
    public void newUserIsRecommendedFriendsAndFollowsThemFromTheTip() throws Exception {
        int me = login(context, "tip-me").id;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageFragment panel = (MessageFragment) main.getSupportFragmentManager().findFragmentByTag("message");
        // For a new user a type 6 tip row is stored, and pressing markReadView must bring its
        // unread count to "0".
        panel.markReadView.performClick();
        assertEquals("0", new NotifyDao(context).queryByTypeAndUserId(6, me).get(0).unreadNum);
        ListView all = panel.pagerAdapter.getListView(2);
        // Clicking the tip row must make a RecommendFriendActivity the latest dialog, which is
        // cast from ShadowAlertDialog.getLatestDialog.
        click(all, ofType(all, 6));
        RecommendFriendActivity dialog = (RecommendFriendActivity) ShadowAlertDialog.getLatestDialog();
        ListView friends = (ListView) dialog.findViewById(R.id.friend_list);
        View row = friends.getAdapter().getView(0, null, friends);
        assertEquals("美食街", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        // follow is final so the lambda given to until can read its text. After the click the
        // label must change, and the user's attends string must hold the first friend's id in
        // square brackets.
        final TextView follow = (TextView) row.findViewById(R.id.attend_button);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        until(() -> "已关注".equals(follow.getText().toString()));
        assertTrue(login(context, "tip-me").attends.contains("[" + dialog.friends.get(0).id + "]"));
        // Idling the main looper runs whatever the follow step posted to it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newMessageWhileAwayFlagsTheMenuButton() throws Exception {
        login(context, "flag-me");
        // The stored open time is set to now, in seconds cast to int. With it, the main screen
        // must show the family page, just as a second open on the same day does in SideMenuTest.
        context.getSharedPreferences("settings", 0).edit().putInt("open_app_time", (int) (System.currentTimeMillis() / 1000)).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        run(400);
        assertTrue(SideMenuTest.page(main, "menu_family").isVisible());
        // The activity is paused before the local broadcast, so the message arrives while the
        // screen is away. After the looper is idled, the tip view must be visible.
        controller.pause();
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("android.action.jw.message"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.getTipView().getVisibility());
    }
}
