/*
 * Final step of phone sign-up and password reset, shown with arguments carried over from the code
 * step. The tips text gets the number substituted for its "[mobile]" placeholder. In reset mode,
 * confirm sends a RegisterRequest with operateType 2 through UserSession's RegisterTask, handled
 * by SetPasswordResultCallback. For a new account it instead hands the mobile number and password
 * to EditActivity and finishes the login activity.
 */
package cn.norvevik.juewei.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class SetPasswordFragment extends Fragment implements View.OnClickListener {
    
    private String mobileNumber;
    private EditText passwordEditText;
    private View confirmButton;
    private TextView tipsView;
    
    private void submitPassword() {
        final String password = passwordEditText.getText().toString();
        // mobileNumber comes from the arguments read in onCreateView, so only the password is
        // typed here; either one being empty stops the request.
        if (isBlank(mobileNumber) || isBlank(password)) {
            showToast("手机号或密码为空");
            return;
        }
        final LoginActivity activity = (LoginActivity) getActivity();
        activity.showProgress();
        final RegisterRequest request = new RegisterRequest();
        request.loginType = 4;
        request.loginNumber = mobileNumber;
        request.password = password;
        // operateType 2 marks a reset, compared with 0 for a plain login in MobileLoginFragment.
        request.operateType = 2;
        final RegisterTask task = UserSession.getLoginManager(getActivity());
        task.register(request, new SetPasswordResultCallback(this, task, request, activity));
    }
    
    void showToast(String content) {
        Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
    }
    
    private boolean isBlank(CharSequence input) {
        return TextUtils.isEmpty(input);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 返回
            case R.id.back:
                getFragmentManager().popBackStack();
                break;
            // 确认
            case R.id.confirm:
                // getBoolean without a default returns false when the flag is missing, which
                // selects the new-account path.
                final boolean isForget = getArguments().getBoolean("forget_password");
                if (isForget) {
                    submitPassword();
                } else {
                    final Intent intent = new Intent(getActivity(), EditActivity.class);
                    intent.putExtra("mobile", mobileNumber);
                    intent.putExtra("password", passwordEditText.getText().toString());
                    startActivity(intent);
                    // Finishing the host activity ends the whole login flow; EditActivity carries
                    // on with the account details.
                    getActivity().finish();
                }
                break;
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_mobile_set_password, null);
        view.findViewById(R.id.back).setOnClickListener(this);
        confirmButton = view.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        tipsView = (TextView) view.findViewById(R.id.set_password_tips);
        final String tips = getString(R.string.set_password);
        // A mobile_number argument is required: String.replace throws on a null replacement.
        mobileNumber = getArguments().getString("mobile_number");
        final String tipsContent = tips.replace("[mobile]", mobileNumber);
        tipsView.setText(tipsContent);
        passwordEditText = (EditText) view.findViewById(R.id.edit_password);
        return view;
    }
    
    @Override
    public void onDestroyView() {
        // Unlike the other steps, the shared title is not reset here.
        super.onDestroyView();
    }
}
