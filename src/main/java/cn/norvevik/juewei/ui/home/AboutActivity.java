/*
 * Shows the about screen: the back control closes it, and tapping the bottom area opens the phone
 * dialer with a number taken from a string resource.
 */
package cn.norvevik.juewei.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.norvevik.juewei.ui.BaseSwipeActivity;
import cn.norvevik.jwdde.R;

/**
 * <p/>
 * 关于页面
 */
public class AboutActivity extends BaseSwipeActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        findViewById(R.id.bottom_layout).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bottom_layout:
                // ACTION_DIAL only fills the dialer with this tel: URI and the user still has to
                // start the call, so no call permission is needed.
                Uri telUri = Uri.parse("tel:" + getString(R.string.about_number));
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, telUri);
                startActivity(dialIntent);
                break;
        }
    }
}
