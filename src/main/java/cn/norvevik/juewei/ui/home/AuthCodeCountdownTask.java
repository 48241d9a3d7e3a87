/*
 * Runs the resend countdown on the verification-code button on the UI thread, re-posting itself
 * once a second while the fragment's countdownSeconds is above zero.
 */
package cn.norvevik.juewei.ui.home;

import cn.norvevik.jwdde.R;

class AuthCodeCountdownTask implements Runnable {
    
    final MobileRegisterFragment fragment;
    
    AuthCodeCountdownTask(MobileRegisterFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        // Starting from 59, ticks show 59s down to 1s. The next tick finds 0, restores the button,
        // resets the count to 59 and re-attaches the click listener that requestAuthCode removed.
        if (fragment.countdownSeconds == 0) {
            fragment.authCodeButton.setBackgroundResource(R.drawable.bg_login_green);
            fragment.authCodeButton.setText("获取验证码");
            fragment.countdownSeconds = 59;
            // 倒计时结束才能再获取
            fragment.authCodeButton.setOnClickListener(fragment);
        } else {
            fragment.authCodeButton.setBackgroundResource(R.drawable.bg_login_gray);
            fragment.authCodeButton.setText(fragment.countdownSeconds + "s重新获取");
            fragment.authCodeButton.postDelayed(fragment.countdownTask, 1000);
            fragment.countdownSeconds--;
        }
    }
    
}
