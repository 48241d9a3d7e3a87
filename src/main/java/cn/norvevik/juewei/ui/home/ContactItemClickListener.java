/*
 * Toggles the checked state of a tapped contact row and keeps the fragment's selected-friends
 * counter in step with it.
 */
package cn.norvevik.juewei.ui.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import cn.norvevik.jwdde.R;

class ContactItemClickListener implements AdapterView.OnItemClickListener {

    final ContactListFragment fragment;

    ContactItemClickListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        CheckBox box = (CheckBox) view.findViewById(R.id.select_box);
        // Rows whose box is disabled cannot be toggled.
        if (!box.isEnabled()) return;
        String countString = fragment.friendCountView.getText().toString();
        // The count is read from the label text, so the field and the label agree before the
        // change; text that is not a number makes Integer.valueOf throw NumberFormatException.
        fragment.selectedCount = Integer.valueOf(countString);
        // currentList returns the filtered list while search text is present, which is the list
        // onTextChanged gives the adapter.
        ContactInfo selected = fragment.currentList().get(position);
        if (selected.selected) {
            selected.selected = false;
            fragment.selectedCount--;
        } else {
            selected.selected = true;
            fragment.selectedCount++;
        }
        fragment.friendCountView.setText(fragment.selectedCount + "");
        box.setChecked(selected.selected);
    }
}
