package cn.norvevik.juewei.ui.home;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.norvevik.jwdde.R;

class SelectBoxListener implements OnClickListener {
	SelectBoxListener(ContactListAdapter panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.select_box:
				TextView headerView = this.panel.headerView;
				String sectionStr = headerView.getText().toString();
				this.panel.selectedSection = Integer.valueOf(sectionStr);
				CheckBox box = (CheckBox) v;
				ContactInfo info = (ContactInfo) box.getTag();
				if (info.selected) {
					info.selected = false;
					this.panel.selectedSection = this.panel.selectedSection - 1;
				} else {
					info.selected = true;
					this.panel.selectedSection = this.panel.selectedSection + 1;
				}
				// 更新界面
				headerView.setText(this.panel.selectedSection + "");
				box.setChecked(info.selected);
				break;
			default:
				break;
		}
	}

	final ContactListAdapter panel;
}
