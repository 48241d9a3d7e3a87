/*
 * Tests MessageDetailActivity, the chat with the user given in the sourceId extra, against the
 * test backend and the local LetterDao store. The chat opens on the newest 20 letters, and
 * HistoryLoader adds the older ones. Texts and pictures go out through the input bar, where a
 * picture is added by path and sent with the send button. Type 1 is a text letter and type 2 a
 * picture, whose content on the sender's side is a file URL. Several tests log in as one user and
 * then as the other, so one conversation can be opened from both ends.
 */
package cn.norvevik.juewei.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvevik.juewei.db.dao.LetterDao;
import cn.norvevik.juewei.db.entity.Message2;
import cn.norvevik.juewei.TestSupport;
import cn.norvevik.jwdde.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A private chat: stored letters, older pages on pull, the input bar, texts and pictures sent through the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailTest extends TestSupport {

    @Test
    public void showsTheNewestLettersLoadsOlderOnPullAndSendsText() throws Exception {
        // After both logins chat-me is the current user; both ids are kept to address the letters.
        int friend = login(context, "chat-friend").id;
        int me = login(context, "chat-me").id;
        LetterDao letters = new LetterDao(context);
        // Even i go from me to friend and odd i the other way, with created rising so letter 25 is
        // the newest.
        for (int i = 1; i <= 25; i++) {
            Message2 m = new Message2();
            m.sourceId = i % 2 == 0 ? me : friend;
            m.desId = i % 2 == 0 ? friend : me;
            m.type = 1;
            m.content = "第" + i + "条";
            m.created = 1000 + i;
            letters.insert(m);
        }
        Intent intent = new Intent(context, MessageDetailActivity.class).putExtra("sourceId", friend).putExtra("nickname", "chat-friend");
        final MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        // Only the newest 20 show, oldest first: letters 25 − 20 + 1 = 6 to 25.
        assertEquals(20, chat.messages.size());
        assertEquals("第6条", chat.messages.get(0).content);

        // Completing a pull loads the older page, here the remaining five letters.
        new HistoryLoader(chat).onComplete();
        until(() -> chat.messages.size() == 25);
        assertEquals("第1条", chat.messages.get(0).content);

        chat.inputBar.inputContent.setText("今晚吃火锅");
        // A send appends the letter, clears the input, leaves the button enabled and stores the
        // letter: 25 + 1 = 26 rows.
        chat.inputBar.btnSend.performClick();
        until(() -> chat.messages.size() == 26);
        assertEquals("今晚吃火锅", chat.messages.get(25).content);
        assertEquals("", chat.inputBar.inputContent.getText().toString());
        assertTrue(chat.inputBar.btnSend.isEnabled());
        assertEquals(26, letters.findAll().size());
    }

    /** The chat with the given user, opened as the message panel opens it. */
    MessageDetailActivity chat(int with) {
        // Only sourceId is given, with no nickname.
        Intent intent = new Intent(context, MessageDetailActivity.class).putExtra("sourceId", with);
        return Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
    }

    /** A 60 x 40 picture on the phone, picked in the chat's input bar and sent. */
    File sendPhoto(MessageDetailActivity chat, String name) throws Exception {
        return sendPhoto(chat, name, 60, 40);
    }

    File sendPhoto(MessageDetailActivity chat, String name, int width, int height) throws Exception {
        // A real PNG in the cache folder, so the input bar can read it.
        File photo = new File(context.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // addPhoto takes a path; the send button then sends what was added.
        chat.inputBar.addPhoto(photo.getAbsolutePath());
        chat.inputBar.btnSend.performClick();
        return photo;
    }

    @Test
    public void newChatShowsTheInputBarAtTheBottomAndAboveTheExpressions() throws Exception {
        int friend = login(context, "bar-friend").id;
        login(context, "bar-me");
        MessageDetailActivity chat = chat(friend);
        run(100);
        Rect bar = new Rect();
        Rect screen = new Rect();
        chat.findViewById(android.R.id.content).getGlobalVisibleRect(screen);
        assertTrue(chat.inputBar.inputContent.getGlobalVisibleRect(bar) && chat.inputBar.btnSend.isShown());
        // With nothing opened, the input bar ends at the bottom of the content view.
        assertEquals(screen.bottom, bar.bottom);

        // Opening the expression panel pushes the bar up, while the message list keeps a height
        // above zero.
        chat.findViewById(R.id.img_biao).performClick();
        run(100);
        assertTrue(chat.inputBar.inputContent.getGlobalVisibleRect(bar) && bar.bottom < screen.bottom);
        assertTrue(chat.messageListView.getHeight() > 0);
    }

    @Test
    public void aPictureIsSentOnceAndATextAfterItGoesAlone() throws Exception {
        int friend = login(context, "once-friend").id;
        login(context, "once-me");
        final MessageDetailActivity chat = chat(friend);
        sendPhoto(chat, "once.png");
        until(() -> chat.messages.size() == 1);
        // After the send the picture strip is empty, so the picture cannot go again.
        assertEquals(0, ((ViewGroup) chat.findViewById(R.id.layout_images)).getChildCount());
        chat.inputBar.inputContent.setText("好吃");
        chat.inputBar.btnSend.performClick();
        until(() -> chat.messages.size() == 2);
        // After more time there are still two messages: the text went without the picture.
        run(500);
        assertEquals(2, chat.messages.size());
        assertEquals(1, chat.messages.get(1).type);
    }

    @Test
    public void anUnreadablePictureGivesTheToastAndATextTappedAfterItIsSent() throws Exception {
        int friend = login(context, "bad-friend").id;
        login(context, "bad-me");
        final MessageDetailActivity chat = chat(friend);
        // no such picture, and no folder to write its thumbnail in: a plain file stands where the folder would be
        File plain = File.createTempFile("plain", null, context.getCacheDir());
        chat.inputBar.addPhoto(new File(plain, "gone.png").getAbsolutePath());
        chat.inputBar.btnSend.performClick();
        // Sending such a picture fails at once with the error toast.
        assertEquals("出错了，信息不能正常发送", ShadowToast.getTextOfLatestToast());
        chat.inputBar.inputContent.setText("还在吗");
        // The text typed afterwards still goes out on its own.
        tap(chat.inputBar.btnSend);
        until(() -> chat.messages.size() == 1);
        assertEquals("还在吗", chat.messages.get(0).content);
    }

    /** Waits until the chat row shows a loaded picture, not a placeholder. */
    static void showsPicture(MessageDetailActivity chat, int position) throws Exception {
        // Binds the row afresh through the adapter and takes its image view.
        final ImageView image = (ImageView) chat.messageAdapter.getView(position, null, chat.messageListView).findViewById(R.id.message_image);
        // A created-from resource id of -1 means the bitmap did not come from a resource, so no
        // placeholder is shown.
        until(() -> image.getDrawable() instanceof BitmapDrawable && shadowOf(image.getDrawable()).getCreatedFromResId() == -1);
    }

    @Test
    public void sentAndReceivedPicturesShowAsPictures() throws Exception {
        // thumb-friend logs in last, so the first chat is thumb-friend's chat with thumb-me.
        int me = login(context, "thumb-me").id;
        int friend = login(context, "thumb-friend").id;
        final MessageDetailActivity sent = chat(me);
        sendPhoto(sent, "meal.png");
        until(() -> sent.messages.size() == 1);
        showsPicture(sent, 0);

        // Logging in as thumb-me opens the same conversation from the receiving side.
        login(context, "thumb-me");
        MessageDetailActivity received = chat(friend);
        // Two rows show here; the picture checked is the row whose content is an http URL.
        assertEquals(2, received.messages.size());
        showsPicture(received, received.messages.get(0).content.startsWith("http") ? 0 : 1);
    }

    @Test
    public void receivedPicturesShowInBoxesOfTheirOwnShapes() throws Exception {
        int me = login(context, "shape-me").id;
        int friend = login(context, "shape-friend").id;
        final MessageDetailActivity sent = chat(me);
        // A 60 × 40 and then a 40 × 60 picture, each awaited before the next is sent.
        sendPhoto(sent, "wide.png", 60, 40);
        until(() -> sent.messages.size() == 1);
        sendPhoto(sent, "tall.png", 40, 60);
        until(() -> sent.messages.size() == 2);

        login(context, "shape-me");
        MessageDetailActivity received = chat(friend);
        List<ViewGroup.LayoutParams> boxes = new ArrayList<>();
        for (int k = 0; k < received.messages.size(); k++) {
            // Only rows with http content are taken as received pictures.
            if (received.messages.get(k).content.startsWith("http")) {
                boxes.add(received.messageAdapter.getView(k, null, received.messageListView).findViewById(R.id.message_image).getLayoutParams());
            }
        }
        // both rows bound: the landscape picture in a landscape box, the portrait one in a portrait box
        assertTrue(boxes.get(0).width > boxes.get(0).height && boxes.get(1).width < boxes.get(1).height);
    }

    @Test
    public void sentPictureIsStoredAndOpensInTheBigImageViewer() throws Exception {
        int friend = login(context, "pic-friend").id;
        login(context, "pic-me");
        final MessageDetailActivity chat = chat(friend);
        File photo = sendPhoto(chat, "dish.png");
        until(() -> chat.messages.size() == 1);
        Message2 sent = chat.messages.get(0);
        // Type 2 marks a picture letter, in the chat and in the store alike.
        assertEquals(2, sent.type);
        // On the sender's side the content is the local file as a file URL.
        assertEquals("file://" + photo.getAbsolutePath(), sent.content);
        assertEquals(2, new LetterDao(context).findAll().get(0).type);

        chat.messageAdapter.getView(0, null, chat.messageListView).findViewById(R.id.message_image).performClick();
        Intent big = shadowOf(chat).getNextStartedActivity();
        assertEquals(ShowBigImgActivity.class.getName(), big.getComponent().getClassName());
        // The viewer gets the picture list and a position pointing at this picture.
        assertEquals(sent.content, big.getStringArrayListExtra("pics").get(big.getIntExtra("position", -1)));
    }
}
