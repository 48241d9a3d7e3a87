/*
 * Password-login step for a phone number, shown inside LoginActivity's mobile_login_frame. It
 * needs a host LoginActivity and a mobile_number argument, which prefills the phone field. Confirm
 * validates the input, shows the activity's progress view and sends a RegisterRequest through
 * UserSession's RegisterTask, and LoginResultCallback finishes the flow. Forgot-password pushes
 * MobileRegisterFragment in reset mode.
 */
package cn.norvevik.juewei.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.juewei.member2.RegisterRequest;
import cn.norvevik.juewei.member2.RegisterTask;
import cn.norvevik.jwdde.R;

public class MobileLoginFragment extends Fragment implements View.OnClickListener {
    
    private EditText phoneEditText;
    private EditText passwordEditText;
    private TextView titleView;
    
    /**
     * Empty phone or password stops here with a toast, so no request is sent and no progress view
     * is shown.
     */
    private void attemptLogin() {
        final String phone = phoneEditText.getText().toString();
        final String password = passwordEditText.getText().toString();
        if (isBlank(phone) || isBlank(password)) {
            showToast("手机号或密码为空");
            return;
        }
        // Progress is shown before the request; LoginResultCallback hides it on success, error
        // code and failure alike.
        final LoginActivity activity = (LoginActivity) getActivity();
        activity.showProgress();
        final RegisterRequest request = new RegisterRequest();
        // Login type 4 with operateType 0 is what this screen sends; SetPasswordFragment uses the
        // same login type with operateType 2.
        request.loginType = 4;
        request.loginNumber = phone;
        request.password = password;
        request.operateType = 0;
        final RegisterTask task = UserSession.getLoginManager(getActivity());
        task.register(request, new LoginResultCallback(this, task, request, activity));
    }
    
    void showToast(String content) {
        Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
    }
    
    private boolean isBlank(CharSequence input) {
        return TextUtils.isEmpty(input);
    }
    
    @Override
    public void onClick(View v) {
        // A transaction is begun on every click but committed only in the forgot-password branch.
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        switch (v.getId()) {
        // 返回
            case R.id.back:
                getFragmentManager().popBackStack();
                break;
            // 忘记密码
            case R.id.forget_password:
                // Takes the phone field's current text rather than the original argument, and sets
                // forget_password so later steps run in reset mode.
                final MobileRegisterFragment registerFragment = new MobileRegisterFragment();
                final Bundle bundle = new Bundle();
                bundle.putString("mobile_number", phoneEditText.getText().toString());
                bundle.putBoolean("forget_password", true);
                registerFragment.setArguments(bundle);
                transaction.add(R.id.mobile_login_frame, registerFragment);
                transaction.addToBackStack("mobile_regist");
                transaction.commit();
                break;
            // 登陆
            case R.id.confirm:
                attemptLogin();
                break;
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_mobile_login, null);
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.forget_password).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        phoneEditText = (EditText) view.findViewById(R.id.edit_phone_number);
        // getArguments() must be non-null; LoginModeSwitchCallback always supplies mobile_number.
        phoneEditText.setText(getArguments().getString("mobile_number"));
        passwordEditText = (EditText) view.findViewById(R.id.edit_password);
        // The title view belongs to LoginActivity and is shared by every step of the flow.
        titleView = ((LoginActivity) getActivity()).titleView;
        return view;
    }
    
    @Override
    public void onDestroyView() {
        // Restores the mobile-login title when this screen goes away, because the register step
        // changes it in onResume.
        titleView.setText(R.string.login_moible);
        super.onDestroyView();
    }
}
