/*
 * Routes the phone-number screen after the server reports whether the number is already
 * registered. Result 1 opens MobileLoginFragment and result 0 opens MobileRegisterFragment. Each
 * is added to mobile_login_frame with the number as its mobile_number argument and a back-stack
 * entry, so back returns here. The keyboard of the phone field is hidden whatever the result.
 */
package cn.norvevik.juewei.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.member2.IdentifyPhoneTask;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;

class LoginModeSwitchCallback extends EmptyApiCallback {

    final MobileInputFragment parentFragment;
    private final IdentifyPhoneTask loginMode;
    private final String mobileNumber;

    LoginModeSwitchCallback(MobileInputFragment parentFragment, IdentifyPhoneTask loginMode, String mobileNumber) {
        this.parentFragment = parentFragment;
        this.loginMode = loginMode;
        this.mobileNumber = mobileNumber;
    }

    @Override
    public void onSuccess() {
        // The transaction is begun for every reply but committed only in the two handled cases;
        // any other code leaves the screen as it is.
        final FragmentTransaction transaction = parentFragment.getFragmentManager().beginTransaction();
        switch (loginMode.getResultCode()) {
            case 1:// 旧用户
                // 进入登录
                final Fragment loginFragment = new MobileLoginFragment();
                final Bundle loginBundle = new Bundle();
                loginBundle.putString("mobile_number", mobileNumber);
                loginFragment.setArguments(loginBundle);
                transaction.add(R.id.mobile_login_frame, loginFragment);
                transaction.addToBackStack("mobile_login");
                transaction.commit();
                break;
            case 0:// 新用户
                // 进入注册
                final Fragment registerFragment = new MobileRegisterFragment();
                final Bundle registerBundle = new Bundle();
                registerBundle.putString("mobile_number", mobileNumber);
                registerFragment.setArguments(registerBundle);
                transaction.add(R.id.mobile_login_frame, registerFragment);
                transaction.addToBackStack("mobile_regist");
                transaction.commit();
                break;
        }
        Utils.hideKeyboard(parentFragment.getActivity(), parentFragment.phoneEdit);
    }

}
