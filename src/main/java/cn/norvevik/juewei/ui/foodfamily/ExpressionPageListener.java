package cn.norvevik.juewei.ui.foodfamily;

import android.support.v4.view.bq;

/**
 * Tracks the selected expression page, which the item click listener uses to work out positions.
 */
class ExpressionPageListener extends bq {

    final InputActivity activity;

    ExpressionPageListener(InputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int i) {
        activity.updateIndicator(i);
        activity.selectedPage = i;
    }
}
