/*
 * Handles the delete button on a preview page. It drops that image path from the activity's list
 * and rebuilds the thumbnail grid and pager adapters from the shorter list. It closes the preview
 * once no images remain.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.util.Log;
import android.view.View;

import uk.co.senab.photoview.PhotoView;

class DeleteClickListener implements View.OnClickListener {
    private final int position;
    private final PhotoView photoView;
    final PreviewPagerAdapter adapter;

    DeleteClickListener(PreviewPagerAdapter previewPagerAdapter, int position, PhotoView photoView) {
        this.adapter = previewPagerAdapter;
        this.position = position;
        this.photoView = photoView;
    }

    @Override
    public void onClick(View v) {
        // position was fixed when the page view was built; the rebuilt pager adapter below gives
        // every page a fresh listener with its current index.
        adapter.activity.imagePaths.remove(position);
        Log.d("applog", "listImage#size: " + adapter.activity.imagePaths.size());
        adapter.activity.photoGrid.setAdapter(new PublishPhotoAdapter(adapter.context, adapter.activity.imagePaths));
        adapter.activity.hackyViewPager.setAdapter(adapter.create(adapter.activity.imagePaths, adapter.context, adapter.gridView, adapter.activity.hackyViewPager, adapter.rootLayout));

        // When the last image is gone, the zoom is reset and the close animates toward the grid's
        // child at index 0.
        if (adapter.activity.imagePaths.size() == 0) {
            photoView.resetZoom();
            adapter.viewPager.clearAnimation();
            adapter.animateClose(0);
        }
    }
}
