/*
 * Runs when the first half of a flip animation ends and starts the second half. Between the two
 * halves it swaps which views are visible, so the page appears to turn over. The host's
 * headFlipped flag records which face is showing and is toggled on each call, so the two branches
 * alternate.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import cn.norvevik.component.FlipAnimation;

class FlipAnimationListener implements Animation.AnimationListener {
    final FoodHappyFragment host;

    FlipAnimationListener(FoodHappyFragment host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 根据当前视图效果决定是否执行一次新的翻转效果, 以形成翻转幻觉
        float centerX = host.screenWidth / 2.0f;
        float centerY = host.screenHeight / 2.0f;
        FlipAnimation rotation;
        // A flipped header goes back to the food card: the menu, title and list hide and the card
        // fades in. The rotation then runs from -90 degrees, edge-on, back to flat.
        if (host.headFlipped) {
            host.headFlipped = false;
            host.menuButton.setVisibility(View.GONE);
            // On tab 1 the tab click handler manages the puzzle image, so this flip leaves it
            // alone.
            if (host.currentTab != 1) {
                host.puzzleImage.setVisibility(View.GONE);
            }
            host.titleView.setVisibility(View.GONE);
            host.pullRefreshList.setVisibility(View.GONE);
            host.foodCardFrame.setVisibility(View.VISIBLE);
            host.foodCardFrame.startAnimation(host.createFadeIn());
            rotation = new FlipAnimation(-90.0f, 0.0f, centerX, centerY, host.flipDepth, false);
        } else {
            host.headFlipped = true;
            host.menuButton.setVisibility(View.VISIBLE);
            if (host.currentTab != 1) {
                host.puzzleImage.setVisibility(View.VISIBLE);
            }
            host.titleView.setVisibility(View.VISIBLE);
            host.pullRefreshList.setVisibility(View.VISIBLE);
            host.foodCardFrame.setVisibility(View.GONE);
            host.pullRefreshList.startAnimation(host.createFadeIn());
            rotation = new FlipAnimation(90.0f, 0.0f, centerX, centerY, host.flipDepth, false);
        }

        // The rotation turns the fragment's whole root view about the screen centre. fillAfter
        // keeps the final flat state after the 500 ms run.
        View mHeadRightContainer = host.getView();
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());
        mHeadRightContainer.startAnimation(rotation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
