/*
 * Copies the selected page index into the activity's currentPage, which the 12-per-page label
 * index in LabelAdapter and LabelItemClickListener reads, and updates the page indicator.
 */
package cn.norvevik.juewei.ui.foodfamily;

class PageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
    final PublishFoodActivity activity;

    PageChangeListener(PublishFoodActivity publishFoodActivity) {
        this.activity = publishFoodActivity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
        activity.selectPageIndicator(position);
    }
}
