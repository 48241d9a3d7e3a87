/*
 * Pager adapter for the camera's watermark picker with one blank page followed by a page per entry
 * in waterDrawableIds. Each watermark page's WaterView is stored in the activity's waterViews list
 * at index position - 1, so that list follows the views the pager has created.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.norvevik.jwdde.R;

public class WaterPagerAdapter extends android.support.v4.view.PagerAdapter {

    final WaterCameraActivity activity;

    public WaterPagerAdapter(WaterCameraActivity activity){
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Example: three watermark ids give four pages, with page 0 blank.
        return activity.waterDrawableIds.length + 1;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View layout;

        // 第一个页面无水印
        if (position != 0) {
            layout = activity.getLayoutInflater().inflate(R.layout.adapter_photo_water, null);
            WaterView imageView = (WaterView) layout.findViewById(R.id.imageView1);
            imageView.setResourceId(activity.waterDrawableIds[position - 1]);
            ((ViewPager) container).addView(layout);
            // Entry position - 1 is the page's watermark view; a recreated page replaces its old
            // view, so the shot uses the mark the user sees.
            if (activity.waterViews.size() >= position) {
                // Example: for position 3, a list of size 3 replaces index 2, while a list of size
                // 2 adds the view as the new index 2.
                activity.waterViews.set(position - 1, imageView);
            } else {
                activity.waterViews.add(imageView);
            }
        }
        else {
            // The blank page is a plain View, so page 0 adds nothing to waterViews.
            layout = new View(activity);
        }

        return layout;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity because instantiateItem returns the page view itself.
        return view == object;
    }
}
