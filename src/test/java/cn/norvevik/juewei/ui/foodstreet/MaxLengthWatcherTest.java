/*
 * Checks MaxLengthWatcher on an EditText capped at 8, where each Chinese character weighs two and
 * each Latin letter one.
 */
package cn.norvevik.juewei.ui.foodstreet;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The length cap of the name and text inputs: a Chinese character counts two. */
@RunWith(RobolectricTestRunner.class)
public class MaxLengthWatcherTest {

    @Test
    public void overLongInputIsCutToTheCapWithAMessage() {
        Context context = RuntimeEnvironment.getApplication();
        EditText name = new EditText(context);
        name.addTextChangedListener(new MaxLengthWatcher(context, 8, name));
        // a and b weigh 1 each and the two Chinese characters 2 each, 6 in all, within 8, so the
        // text stays and no toast shows.
        name.setText("ab美食");
        assertEquals("within the cap", "ab美食", name.getText().toString());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // Now 2 + 4 × 2 = 10 > 8: the text is cut to its first characters weighing 8, the cursor
        // goes to the end and the warning toast names the cap.
        name.setText("ab美食家的");
        assertEquals("ab美食家", name.getText().toString());
        assertEquals(name.length(), name.getSelectionEnd());
        assertEquals("不能超过8个字哦亲！", ShadowToast.getTextOfLatestToast());
    }
}
