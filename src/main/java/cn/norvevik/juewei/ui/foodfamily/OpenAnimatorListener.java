package cn.norvevik.juewei.ui.foodfamily;

/**
 * Drops the animator reference when the open animation ends or is cancelled.
 */
class OpenAnimatorListener extends com.nineoldandroids.a.c {
    final PreviewPagerAdapter adapter;

    OpenAnimatorListener(PreviewPagerAdapter previewPagerAdapter) {
        this.adapter = previewPagerAdapter;
    }

    @Override
    public void a(com.nineoldandroids.a.a animation) {
        adapter.animator = null;
    }

    @Override
    public void b(com.nineoldandroids.a.a animation) {
        adapter.animator = null;
    }
}
