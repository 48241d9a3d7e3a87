/*
 * Runs the second half of the fragment's flip once the first half ends: the view turns back to 0
 * degrees from the edge opposite the one it reached, while mainLayout fades in.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import cn.norvevik.component.FlipAnimation;

class FlipAnimationListener implements Animation.AnimationListener {

    final FamilyFoodFragment fragment;

    FlipAnimationListener(FamilyFoodFragment target) {
        fragment = target;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * A first half from 0 to -90, toward the followed view, has already hidden citySelector, so
     * the return starts at 90; a first half from 0 to 90 returns from -90. Either way the turn
     * keeps one direction.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // 计算center
        final float centerX = fragment.screenWidth / 2.0f;
        final float centerY = fragment.screenHeight / 2.0f;
        FlipAnimation rotation;
        if (fragment.citySelector.isShown()) {
            fragment.mainLayout.startAnimation(fragment.createFadeIn());
            rotation = new FlipAnimation(-90, 0, centerX, centerY,
                    fragment.flipDepth, false);
        } else {
            fragment.menuButton.setVisibility(View.VISIBLE);
            fragment.mainLayout.startAnimation(fragment.createFadeIn());
            rotation = new FlipAnimation(90, 0, centerX, centerY,
                    fragment.flipDepth, false);

        }
        rotation.setDuration(500);
        rotation.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
        rotation.setInterpolator(new DecelerateInterpolator());
        fragment.getView().startAnimation(rotation);
    }
}
