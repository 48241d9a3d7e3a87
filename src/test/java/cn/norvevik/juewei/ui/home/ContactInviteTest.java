/*
 * Tests the contacts tab of the invite screen against an in-memory contacts provider that is
 * registered before each test. The fragment reads contacts and their numbers and builds one entry
 * per number, three here. The user can check entries, search and send invites. Invited numbers are
 * stored as keys in the phone_number_record preferences; on the next visit their boxes are greyed,
 * and select-all leaves them out.
 */
package cn.norvevik.juewei.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;

import cn.norvevik.juewei.TestSupport;
import cn.norvevik.jwdde.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Inviting phone contacts by SMS from the invite screen's contacts tab. */
@RunWith(RobolectricTestRunner.class)
public class ContactInviteTest extends TestSupport {

    /** The phone's address book: two people, one with two numbers, and a contact with neither name nor number (sorted first). */
    public static class Contacts extends Provider {
        /**
         * Answers both the phone-number lookups, whose path contains "phones", and the contact
         * list query.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.getPath().contains("phones")) {
                MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
                // Contacts are told apart only by how the selection ends. A selection ending in "=
                // 1" (contact 1, 李四) gets two numbers, and any other selection gets 13700000003.
                if (selection.endsWith("= 1")) {
                    c.addRow(new Object[] { "13700000001" });
                    c.addRow(new Object[] { "13700000002" });
                } else {
                    c.addRow(new Object[] { "13700000003" });
                }
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER });
            // Contact 3 has no name and no number, and with three entries expected in all, it
            // contributes none.
            c.addRow(new Object[] { 3, null, 0 });
            c.addRow(new Object[] { 1, "李四", 1 });
            c.addRow(new Object[] { 2, "张三", 1 });
            return c;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Registered under the contacts authority, so the fragment's resolver queries reach this
        // stub.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    static ContactListFragment openContacts() throws Exception {
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        invite.findViewById(R.id.txl_friend).performClick();
        // Idling the main looper lets the fragment transaction run, so the fragment can be found
        // by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        final ContactListFragment contacts = (ContactListFragment) invite.getSupportFragmentManager().findFragmentByTag("txl");
        // Three entries: 李四's two numbers plus 张三's one.
        until(() -> contacts.adapter != null && contacts.contacts.size() == 3);
        return contacts;
    }

    @Test
    public void checkedNumbersAreInvitedOnceAndGreyedAfterwards() throws Exception {
        login(RuntimeEnvironment.getApplication(), "sms-me");
        ContactListFragment contacts = openContacts();
        // The first entry is 李四, whose pinyin "ls" sorts before 张三's "zs".
        assertEquals("ls", contacts.contacts.get(0).pinyin);
        contacts.getView().findViewById(R.id.check_all).performClick();
        // Check-all selects all three numbers.
        assertEquals("3", contacts.friendCountView.getText().toString());
        contacts.confirmButton.performClick();
        until(() -> "邀请成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful invite, the selected count goes back to 0.
        assertEquals("0", contacts.friendCountView.getText().toString());

        // A fresh screen, which reads the recorded numbers again.
        ContactListFragment again = openContacts();
        ListAdapter rows = again.adapter;
        for (int i = 0; i < rows.getCount(); i++) {
            CheckBox box = (CheckBox) rows.getView(i, null, again.listView).findViewById(R.id.select_box);
            assertFalse("invited already", box.isEnabled());
        }
        // The number of the last contact is among the stored keys.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("phone_number_record", 0).contains("13700000003"));
    }

    @Test
    public void selectAllLeavesOutAContactInvitedBefore() throws Exception {
        login(context, "sms-twice");
        // Marks 李四's second number as already invited before the tab opens.
        context.getSharedPreferences("phone_number_record", 0).edit().putString("13700000002", "13700000002").commit();
        ContactListFragment contacts = openContacts();
        contacts.getView().findViewById(R.id.check_all).performClick();
        // Check-all now selects two of the three numbers.
        assertEquals("2", contacts.friendCountView.getText().toString());
        for (ContactInfo info : contacts.contacts) {
            // Every number except the pre-recorded one is selected; the phone is passed as the
            // message so a failure names it.
            assertEquals(info.phone, !"13700000002".equals(info.phone), info.selected);
        }
    }

    @Test
    public void contactTappedInASearchResultIsTheOneInvited() throws Exception {
        login(context, "sms-search");
        ContactListFragment contacts = openContacts();
        ((EditText) contacts.getView().findViewById(R.id.search_edit)).setText("zs");
        contacts.listView.performItemClick(contacts.listView.getAdapter().getView(0, null, contacts.listView), 0, 0);
        contacts.confirmButton.performClick();
        until(() -> "邀请成功".equals(ShadowToast.getTextOfLatestToast()));
        // The invited number is 张三's 13700000003, not 13700000001, which sits at row 0 of the
        // unfiltered list.
        assertTrue(context.getSharedPreferences("phone_number_record", 0).contains("13700000003"));
        assertFalse(context.getSharedPreferences("phone_number_record", 0).contains("13700000001"));
    }
}
