/*
 * Handles load messages on its looper's thread. It ignores them while contacts is empty, builds
 * and attaches the adapter on the first useful one, and on later ones recomputes the letter
 * sections and refreshes the rows.
 */
package cn.norvevik.juewei.ui.home;

import android.os.Handler;
import android.os.Message;

class ContactListHandler extends Handler {

    final ContactListFragment fragment;

    ContactListHandler(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.contacts.isEmpty()) return;
        if (fragment.adapter == null) {
            fragment.adapter = new ContactListAdapter(fragment.getActivity(),
                    fragment.contacts, fragment.prefs);
            fragment.adapter.setSelectedCountView(fragment.friendCountView);
            fragment.listView.setAdapter(fragment.adapter);
        } else {
            // Sections are recomputed before the refresh so letter jumps land on the new rows.
            fragment.adapter.computeSections();
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
