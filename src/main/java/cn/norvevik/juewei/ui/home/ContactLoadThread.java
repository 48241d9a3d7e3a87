/*
 * Reads the device's contacts on a background thread in display-name order and turns each phone
 * number of each named contact into one ContactInfo holding the name, its pinyin abbreviation and
 * that number. Entries are not added to the fragment's contacts list from this thread; each is
 * posted to the fragment's handler. Empty messages are sent on the same handler during the loop
 * and once after it, so they run after the adds posted before them.
 */
package cn.norvevik.juewei.ui.home;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

class ContactLoadThread extends Thread {

    final ContactListFragment fragment;

    ContactLoadThread(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Needs the fragment to still be attached when the thread runs, since getActivity()
        // returns null otherwise.
        ContentResolver resolver = fragment.getActivity().getContentResolver();
        Cursor nameCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, "display_name COLLATE LOCALIZED ASC");
        // Counts posted entries, which means phone numbers rather than contacts.
        int totalAdded = 0;
        while (nameCursor.moveToNext()) {
            int idIndex = nameCursor.getColumnIndex(ContactsContract.Contacts._ID);
            int displayNameIndex = nameCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            String displayName;
            ContactInfo info = new ContactInfo();
            String contactId = nameCursor.getString(idIndex);
            displayName = nameCursor.getString(displayNameIndex);
            // a contact with a number is named by it at least, so one without a name has none to list
            if (displayName == null) {
                continue;
            }
            int hasPhoneNumber = nameCursor.getInt(nameCursor
                    .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            Log.i("displayname", displayName);
            info.name = displayName;
            String pinyin = ContactListFragment.toPinyinAbbreviation(displayName);
            Log.i("firstChar", pinyin);
            info.pinyin = pinyin;
            // A contact whose HAS_PHONE_NUMBER is 0 is never queried further and adds no entry.
            if (hasPhoneNumber > 0) {
                Cursor numberCursor = resolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                + " = " + contactId, null, null);
                while (numberCursor.moveToNext()) {
                    String phoneNumber = numberCursor.getString(numberCursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    Log.i("phoneNumber", phoneNumber);
                    // one list entry per phone number
                    final ContactInfo entry = new ContactInfo();
                    entry.name = info.name;
                    entry.pinyin = info.pinyin;
                    entry.phone = phoneNumber;
                    // added on the main thread, where the list's adapter reads it
                    fragment.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            fragment.contacts.add(entry);
                        }
                    });
                    totalAdded++;
                }
                numberCursor.close();
            }
            // refresh the list periodically while loading
            if (totalAdded % 20 == 0) {
                fragment.handler.sendEmptyMessage(0);
            }
        }
        nameCursor.close();
        // Covers any remainder, such as the last 7 of 47 entries.
        fragment.handler.sendEmptyMessage(0);
    }
}
