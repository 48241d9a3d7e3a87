/*
 * Handles the reply to a verification-code check. Result 1 pushes SetPasswordFragment over the
 * register screen with the same arguments, so the phone number and the forget_password flag carry
 * through. Result 0 warns the user and returns the code button to its idle state.
 */
package cn.norvevik.juewei.ui.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.member2.ValidateCodeTask;
import cn.norvevik.jwdde.R;

class AuthCodeVerifyCallback extends EmptyApiCallback {
    
    final MobileRegisterFragment fragment;
    private final ValidateCodeTask verifyApi;
    
    AuthCodeVerifyCallback(MobileRegisterFragment fragment, ValidateCodeTask verifyApi) {
        this.fragment = fragment;
        this.verifyApi = verifyApi;
    }
    
    @Override
    public void onSuccess() {
        switch (verifyApi.getResultCode()) {
            case 1:
                Log.i("校验验证码", "success");
                // 进入设置密码Fragment
                final FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
                final Fragment setPasswordFragment = new SetPasswordFragment();
                setPasswordFragment.setArguments(fragment.getArguments());
                transaction.add(R.id.mobile_login_frame, setPasswordFragment);
                // Adding rather than replacing, together with the back-stack entry, lets the
                // password screen's back button pop back to this fragment.
                transaction.addToBackStack("set_password");
                transaction.commit();
                break;
            case 0:
                Log.i("校验验证码", "failure");
                // 提示
                Toast.makeText(fragment.getActivity(), "验证码错误", Toast.LENGTH_LONG).show();
                // 恢复按钮
                fragment.authCodeButton.removeCallbacks(fragment.countdownTask);
                // This reset matches what AuthCodeCountdownTask does at zero: green background,
                // default label, 59 seconds and the listener restored. The pending tick was
                // cancelled just above, so it cannot overwrite these values.
                fragment.authCodeButton.setBackgroundResource(R.drawable.bg_login_green);
                fragment.authCodeButton.setText("获取验证码");
                fragment.countdownSeconds = 59;
                fragment.authCodeButton.setOnClickListener(fragment);
                break;
        }
    }
}
