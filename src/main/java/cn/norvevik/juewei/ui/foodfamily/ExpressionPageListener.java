/*
 * Keeps InputActivity's page indicator and selectedPage in step with the emoticon pager. Grid
 * clicks rely on selectedPage to compute global emoticon indexes.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.support.v4.view.ViewPager;

class ExpressionPageListener extends ViewPager.SimpleOnPageChangeListener {

    final InputActivity activity;

    ExpressionPageListener(InputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateIndicator(position);
        activity.selectedPage = position;
    }
}
