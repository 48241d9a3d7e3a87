/*
 * Finishes the preview close animation: whether the set ends or is cancelled, the pager is hidden
 * and the adapter's animator slot is cleared.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.view.View;

class CloseAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final PreviewPagerAdapter adapter;

    CloseAnimatorListener(PreviewPagerAdapter previewPagerAdapter) {
        this.adapter = previewPagerAdapter;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        // Both callbacks run the same steps, so a cancelled close still leaves the pager gone, and
        // the null animator lets the next animation skip its cancel call.
        adapter.viewPager.clearAnimation();
        adapter.viewPager.setVisibility(View.GONE);
        adapter.animator = null;
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
        adapter.viewPager.clearAnimation();
        adapter.viewPager.setVisibility(View.GONE);
        adapter.animator = null;
    }
}
