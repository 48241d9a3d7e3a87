package cn.norvevik.juewei.ui.foodfamily;

import android.view.View;

/**
 * Hides the pager once the close animation ends or is cancelled.
 */
class CloseAnimatorListener extends com.nineoldandroids.a.c {
    final PreviewPagerAdapter adapter;

    CloseAnimatorListener(PreviewPagerAdapter previewPagerAdapter) {
        this.adapter = previewPagerAdapter;
    }

    @Override
    public void a(com.nineoldandroids.a.a animation) {
        adapter.viewPager.clearAnimation();
        adapter.viewPager.setVisibility(View.GONE);
        // Clearing the reference marks that no animation is running.
        adapter.animator = null;
    }

    @Override
    public void b(com.nineoldandroids.a.a animation) {
        adapter.viewPager.clearAnimation();
        adapter.viewPager.setVisibility(View.GONE);
        adapter.animator = null;
    }
}
