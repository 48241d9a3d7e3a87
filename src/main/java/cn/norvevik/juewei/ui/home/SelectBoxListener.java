/*
 * Toggles a contact's selected flag when its checkbox is clicked and keeps the adapter's selection
 * counter and its text view in step. Clicks from other view ids are ignored.
 */
package cn.norvevik.juewei.ui.home;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.norvevik.jwdde.R;

class SelectBoxListener implements OnClickListener {
	SelectBoxListener(ContactListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.select_box:
				TextView selectedCountView = this.adapter.selectedCountView;
				// The count is read back from the displayed text on each click, so that text is
				// what the counter is based on. Integer.valueOf throws NumberFormatException when
				// the text is not a whole number. Example: "3" plus an unselected contact gives
				// "4".
				String sectionStr = selectedCountView.getText().toString();
				this.adapter.selectedCount = Integer.valueOf(sectionStr);
				CheckBox box = (CheckBox) v;
				// The checkbox tag must hold this row's ContactInfo.
				ContactInfo info = (ContactInfo) box.getTag();
				if (info.selected) {
					info.selected = false;
					this.adapter.selectedCount = this.adapter.selectedCount - 1;
				} else {
					info.selected = true;
					this.adapter.selectedCount = this.adapter.selectedCount + 1;
				}
				// 更新界面
				selectedCountView.setText(this.adapter.selectedCount + "");
				box.setChecked(info.selected);
				break;
			default:
				break;
		}
	}

	final ContactListAdapter adapter;
}
