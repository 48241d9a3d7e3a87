/*
 * Screen for entering a phone number during login, hosted by LoginActivity, whose title view it
 * borrows. The title switches to the mobile text on resume and back to the login title when the
 * view is destroyed. A PhoneEditWatcher observes the field, and submit sends the number to
 * IdentifyPhoneTask with LoginModeSwitchCallback handling the reply. The back button hides the
 * keyboard, then pops the back stack.
 */
package cn.norvevik.juewei.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvevik.juewei.member2.IdentifyPhoneTask;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;

/**
 * 手机号输入
 */
public class MobileInputFragment extends Fragment implements View.OnClickListener {
	EditText phoneEdit;
	private TextView titleView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_mobile_input, null);
		View backView = root.findViewById(R.id.back);
		backView.setOnClickListener(this);
		phoneEdit = (EditText) root.findViewById(R.id.edit_phone_number);
		phoneEdit.addTextChangedListener(new PhoneEditWatcher(this));
		// The cast requires the host activity to be a LoginActivity; titleView is read once here.
		LoginActivity activity = (LoginActivity) getActivity();
		titleView = activity.titleView;
		return root;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			Utils.hideKeyboard(getActivity(), phoneEdit);
			getFragmentManager().popBackStack();
			break;
		}
	}

	@Override
	public void onDestroyView() {
		titleView.setText(R.string.login_title);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		titleView.setText(R.string.login_moible);
		super.onResume();
	}

	final void submit() {
		// The number is sent exactly as typed, with no trimming or checks here.
		String phone = phoneEdit.getText().toString();
		IdentifyPhoneTask task = new IdentifyPhoneTask(getActivity());
		task.identifyPhone(phone, new LoginModeSwitchCallback(this, task, phone));
	}
}
