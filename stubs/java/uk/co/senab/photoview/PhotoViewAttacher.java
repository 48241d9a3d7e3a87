/* Stand-in for PhotoView's listener interfaces (uk.co.senab.photoview, not served by Maven Central). */
package uk.co.senab.photoview;

import android.view.View;

public final class PhotoViewAttacher {

    /**
     * Cannot be instantiated in this stub, unlike PhotoView, whose constructor is public.
     */
    private PhotoViewAttacher() {
    }

    /** a tap on the photo; x and y are fractions of the photo's width and height */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /** a tap anywhere on the view, in view pixels */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
