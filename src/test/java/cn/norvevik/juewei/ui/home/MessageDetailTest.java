package cn.norvevik.juewei.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import cn.norvevik.juewei.db.dao.LetterDao;
import cn.norvevik.juewei.db.entity.Message2;
import cn.norvevik.juewei.TestSupport;
import cn.norvevik.jwdde.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A private chat: stored letters, older pages on pull, a text sent through the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailTest extends TestSupport {

    @Test
    public void showsTheNewestLettersLoadsOlderOnPullAndSendsText() throws Exception {
        int friend = login(context, "chat-friend").id;
        int me = login(context, "chat-me").id;
        LetterDao letters = new LetterDao(context);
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
        assertEquals(20, chat.messages.size());
        assertEquals("第6条", chat.messages.get(0).content);

        new HistoryLoader(chat).onComplete();
        until(() -> chat.messages.size() == 25);
        assertEquals("第1条", chat.messages.get(0).content);

        chat.inputBar.inputContent.setText("今晚吃火锅");
        chat.inputBar.btnSend.performClick();
        until(() -> chat.messages.size() == 26);
        assertEquals("今晚吃火锅", chat.messages.get(25).content);
        assertEquals("", chat.inputBar.inputContent.getText().toString());
        assertTrue(chat.inputBar.btnSend.isEnabled());
        assertEquals(26, letters.findAll().size());
    }

    @Test
    public void sentPictureIsStoredAndOpensInTheBigImageViewer() throws Exception {
        int friend = login(context, "pic-friend").id;
        login(context, "pic-me");
        File photo = new File(context.getCacheDir(), "dish.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent(context, MessageDetailActivity.class).putExtra("sourceId", friend);
        final MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        chat.inputBar.addPhoto(photo.getAbsolutePath());
        chat.inputBar.btnSend.performClick();
        until(() -> chat.messages.size() == 1);
        Message2 sent = chat.messages.get(0);
        assertEquals(2, sent.type);
        assertEquals("file://" + photo.getAbsolutePath(), sent.content);
        assertEquals(2, new LetterDao(context).findAll().get(0).type);

        chat.messageAdapter.getView(0, null, chat.messageListView).findViewById(R.id.message_image).performClick();
        Intent big = shadowOf(chat).getNextStartedActivity();
        assertEquals(ShowBigImgActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(sent.content, big.getStringArrayListExtra("pics").get(big.getIntExtra("position", -1)));
    }
}
