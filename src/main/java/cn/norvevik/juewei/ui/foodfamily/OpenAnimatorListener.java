/*
 * Clears the adapter's animator reference when the open animation ends or is cancelled, so a later
 * animation has no finished set to cancel; the pager stays visible.
 */
package cn.norvevik.juewei.ui.foodfamily;

class OpenAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final PreviewPagerAdapter adapter;

    OpenAnimatorListener(PreviewPagerAdapter previewPagerAdapter) {
        this.adapter = previewPagerAdapter;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        adapter.animator = null;
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
        adapter.animator = null;
    }
}
