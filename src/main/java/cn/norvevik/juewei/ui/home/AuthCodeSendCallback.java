/*
 * Handles the reply to a request to send a verification code. Result 1 starts the fragment's
 * countdown, and result 0 makes the code button tappable again.
 */
package cn.norvevik.juewei.ui.home;

import android.util.Log;

import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.member2.GetIdentifyCodeTask;

class AuthCodeSendCallback extends EmptyApiCallback {
    
    final MobileRegisterFragment fragment;
    private final GetIdentifyCodeTask authCodeApi;
    
    AuthCodeSendCallback(MobileRegisterFragment fragment, GetIdentifyCodeTask authCodeApi) {
        this.fragment = fragment;
        this.authCodeApi = authCodeApi;
    }
    
    @Override
    public void onSuccess() {
        switch (authCodeApi.getResultCode()) {
            case 1:
                Log.i("获取验证码", "success");
                fragment.startCountdown();
                break;
            case 0:
                Log.i("获取验证码", "failure");
                fragment.authCodeButton.setOnClickListener(fragment);
                break;
        }
    }
    
    /**
     * A transport failure also re-attaches the listener, so the user can ask for a new code.
     */
    @Override
    public void onFailure(Throwable t, String strMsg) {
        fragment.authCodeButton.setOnClickListener(fragment);
    }
}
