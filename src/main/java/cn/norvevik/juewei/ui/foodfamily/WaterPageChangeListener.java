/*
 * Page-change listener for the watermark pager that stores the chosen page index on the camera
 * activity.
 */
package cn.norvevik.juewei.ui.foodfamily;

class WaterPageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {

    final WaterCameraActivity activity;

    WaterPageChangeListener(WaterCameraActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int index) {
        super.onPageSelected(index);
        // Index 0 is the page without a watermark; index n stands for watermark n - 1.
        activity.selectedIndex = index;
    }
}
