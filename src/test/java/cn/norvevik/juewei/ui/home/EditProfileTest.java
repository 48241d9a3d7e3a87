/*
 * Tests EditActivity, opened with the logged-in user in the user extra: the commit button appears
 * only after a change, an empty nickname is refused, and a committed profile is kept on the server
 * and locally. UserSession.reset drops the user held in memory, so getUser reads the stored copy
 * again, and a fresh login shows what the server holds. A portrait picked from the album is
 * uploaded as soon as the picker returns, with no commit.
 */
package cn.norvevik.juewei.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvevik.juewei.TestSupport;
import cn.norvevik.jwdde.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing the logged-in user's profile from the menu header. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends TestSupport {

    @Test
    public void changedProfileIsSavedOnTheServerAndLocally() throws Exception {
        login(context, "edit-me");
        Intent intent = new Intent(context, EditActivity.class).putExtra("user", UserSession.getUser(context));
        final EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // Nothing has changed yet, so the bottom layout and the commit button are hidden.
        assertEquals(View.GONE, edit.findViewById(R.id.edit_bottom_layout).getVisibility());
        assertEquals(View.GONE, edit.commitView.getVisibility());

        ((EditText) edit.findViewById(R.id.user_name)).setText("");
        assertEquals(View.VISIBLE, edit.commitView.getVisibility());
        edit.commitView.performClick();
        assertEquals("亲，昵称是必填的哦", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.user_name)).setText("新名字");
        edit.findViewById(R.id.layout_gender).performClick();
        // Item 1 of the gender dialog, which is stored as sex 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        edit.findViewById(R.id.layout_location).performClick();
        // Accepts the location picker's current choice; the field then shows the province and the
        // city split by one space.
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.done).performClick();
        String location = ((TextView) edit.findViewById(R.id.select_location)).getText().toString();
        assertEquals(2, location.split(" ").length);
        edit.commitView.performClick();
        // The activity finishes with RESULT_OK only after the save.
        until(() -> edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // Drops the user held in memory so the next getUser reads the stored copy.
        UserSession.reset();
        assertEquals("新名字", UserSession.getUser(context).nickname);
        assertEquals(1, UserSession.getUser(context).sex);
        assertEquals(location, UserSession.getUser(context).province + " " + UserSession.getUser(context).city);
        // A new login fetches the user from the server, which kept the new name.
        login(context, "edit-me");
        assertEquals("新名字", UserSession.getUser(context).nickname);
    }

    @Test
    public void profileSavedWithoutALocationShowsAndSendsNoLocation() throws Exception {
        login(context, "no-place");
        // A user never given a location commits only a new nickname.
        final EditActivity first = Robolectric.buildActivity(EditActivity.class,
                new Intent(context, EditActivity.class).putExtra("user", UserSession.getUser(context))).setup().get();
        ((EditText) first.findViewById(R.id.user_name)).setText("无处");
        first.commitView.performClick();
        until(() -> first.isFinishing());

        UserSession.reset();
        final EditActivity again = Robolectric.buildActivity(EditActivity.class,
                new Intent(context, EditActivity.class).putExtra("user", UserSession.getUser(context))).setup().get();
        // After the round trip the location field is still empty.
        assertEquals("", ((TextView) again.findViewById(R.id.select_location)).getText().toString());
        ((EditText) again.findViewById(R.id.user_name)).setText("还是无处");
        again.commitView.performClick();
        until(() -> again.isFinishing());
        // The province the server returns is not the text null.
        assertNotEquals("null", login(context, "no-place").province);
    }

    @Test
    public void portraitFromTheAlbumIsUploadedAtOnce() throws Exception {
        login(context, "face-me");
        Intent intent = new Intent(context, EditActivity.class).putExtra("user", UserSession.getUser(context));
        final EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        edit.findViewById(R.id.layout_head).performClick();
        // The album choice of the portrait dialog starts a picker for a result.
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        // The picked picture arrives as a 200 × 200 bitmap in the data extra.
        Intent picked = new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, picked);
        // The upload starts on the result itself; the toast marks its end.
        until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        UserSession.reset();
        // The stored portrait now points at an uploaded image path.
        assertTrue(UserSession.getUser(context).portrait.contains("/img/"));
        // Runs the work still posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
