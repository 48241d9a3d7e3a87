/*
 * Verification-code step used both for new registrations and for password resets. The code button
 * calls requestAuthCode, whose AuthCodeSendCallback either starts the countdown or re-enables the
 * button. Confirm sends the phone and code to ValidateCodeTask, and AuthCodeVerifyCallback opens
 * SetPasswordFragment. The package-private fields are shared with those callbacks and with
 * AuthCodeCountdownTask, which read and reset them.
 */
package cn.norvevik.juewei.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvevik.juewei.member2.GetIdentifyCodeTask;
import cn.norvevik.juewei.member2.ValidateCodeTask;
import cn.norvevik.jwdde.R;

public class MobileRegisterFragment extends Fragment implements View.OnClickListener {
    
    EditText phoneEditText;
    private EditText authCodeEditText;
    TextView authCodeButton;
    View confirmButton;
    private TextView titleView;
    /**
     * The value the next countdown tick shows; it is reset to 59 whenever the button returns to
     * idle.
     */
    int countdownSeconds = 59;
    /**
     * A single instance is kept, so AuthCodeVerifyCallback can cancel the pending tick with
     * removeCallbacks.
     */
    Runnable countdownTask = new AuthCodeCountdownTask(this);
    
    private void requestAuthCode() {
        // Detaching the listener blocks repeat taps until a callback or the countdown attaches it
        // again.
        authCodeButton.setOnClickListener(null);
        final String phone = phoneEditText.getText().toString();
        final GetIdentifyCodeTask task = new GetIdentifyCodeTask(getActivity());
        task.getIdentifyCode(phone, new AuthCodeSendCallback(this, task));
    }
    
    final void startCountdown() {
        // Posts the first tick to the UI thread; each tick then schedules the next one itself.
        authCodeButton.post(countdownTask);
    }
    
    private void submitRegister() {
        // 先校验验证码
        final String phone = phoneEditText.getText().toString();
        final String authCode = authCodeEditText.getText().toString();
        final ValidateCodeTask task = new ValidateCodeTask(getActivity());
        task.validateCode(phone, authCode, new AuthCodeVerifyCallback(this, task));
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 返回
            case R.id.back:
                getFragmentManager().popBackStack();
                break;
            // 发送验证码
            case R.id.get_auth_code:
                requestAuthCode();
                break;
            // 注册
            case R.id.confirm:
                submitRegister();
                break;
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_mobile_regist, null);
        view.findViewById(R.id.back).setOnClickListener(this);
        confirmButton = view.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        // Starts hidden, so confirm is not shown when the screen first opens; AuthCodeWatcher is
        // given this fragment.
        confirmButton.setVisibility(View.GONE);
        phoneEditText = (EditText) view.findViewById(R.id.edit_phone_number);
        phoneEditText.setText(getArguments().getString("mobile_number"));
        authCodeButton = (TextView) view.findViewById(R.id.get_auth_code);
        authCodeButton.setOnClickListener(this);
        authCodeEditText = (EditText) view.findViewById(R.id.edit_auth_code);
        authCodeEditText.addTextChangedListener(new AuthCodeWatcher(this));
        titleView = ((LoginActivity) getActivity()).titleView;
        return view;
    }
    
    @Override
    public void onDestroyView() {
        // Puts back the mobile-login title that onResume replaced.
        titleView.setText(R.string.login_moible);
        super.onDestroyView();
    }
    
    @Override
    public void onResume() {
        // The title depends on the forget_password flag, which is absent for new users and so
        // defaults to false.
        final Bundle args = getArguments();
        if (args.getBoolean("forget_password", false)) {
            titleView.setText(R.string.login_reset);
        } else {
            titleView.setText(R.string.login_register);
        }
        super.onResume();
    }
}
