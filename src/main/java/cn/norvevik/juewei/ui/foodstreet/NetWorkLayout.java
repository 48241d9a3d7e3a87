/*
 * Shows a two-part status indicator, an animated image followed by a text line, which setState
 * switches between a loading look and a no-network look.
 */
package cn.norvevik.juewei.ui.foodstreet;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvevik.jwdde.R;

/**
 * 无网络连接
 */
public class NetWorkLayout extends LinearLayout {
    public NetWorkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param state 1：开始刷新,2:无网络
     */
    public void setState(int state) {
        // Acts only when the layout holds exactly two children and the first is an ImageView. The
        // second child is cast to TextView without a check, so the layout must put a TextView
        // there. Any state other than 1 or 2 leaves both views as they are.
        if (getChildCount() == 2) {
            View imageView = getChildAt(0);
            View textView = getChildAt(1);
            if (imageView instanceof ImageView) {
                ImageView imageView2 = (ImageView) imageView;
                TextView textView2 = (TextView) textView;

                switch (state) {
                    case 2: // 无网络
                        // The background is cast to AnimationDrawable on the next line, so this
                        // resource must be a frame animation.
                        imageView2.setBackgroundResource(R.anim.progress_nonet);
                        ((AnimationDrawable) imageView2.getBackground()).start();
                        textView2.setText(R.string.street_no_network);
                        break;
                    case 1: // 开始刷新
                        Log.d("START_REFRESH", "START_REFRESH");
                        imageView2.setBackgroundResource(R.anim.progress_loading);
                        AnimationDrawable animationDrawable = (AnimationDrawable) imageView2.getBackground();
                        animationDrawable.start();
                        textView2.setText(R.string.street_netrefresh1);

                        break;
                }
            }
        }
    }
}
