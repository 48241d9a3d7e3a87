/*
 * Closes the preview when the photo is tapped: the zoom is reset first, then the pager shrinks
 * back toward the grid cell at this page's index.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.view.View;

import uk.co.senab.photoview.PhotoView;

class PhotoTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {
    private final PhotoView photoView;
    private final int position;
    final PreviewPagerAdapter adapter;

    PhotoTapListener(PreviewPagerAdapter previewPagerAdapter, PhotoView photoView, int position) {
        this.adapter = previewPagerAdapter;
        this.photoView = photoView;
        this.position = position;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        photoView.resetZoom();
        adapter.animateClose(position);
    }
}
