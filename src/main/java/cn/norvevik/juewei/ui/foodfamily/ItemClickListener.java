/*
 * Handles taps in the photo grid. A tap on the cell just past the last image opens the publish
 * dialog. A tap on an image hides the keyboard and then posts the preview work for that cell after
 * a short delay.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.norvevik.juewei.util.Utils;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final PublishFoodActivity activity;

    ItemClickListener(PublishFoodActivity publishFoodActivity) {
        this.activity = publishFoodActivity;
    }

    /**
     * Builds a fresh preview adapter over the current image list, moves the pager to the tapped
     * page, tracks page changes and grows the pager out of the tapped cell.
     */
    final void showPreview(View view, int position) {
        activity.previewAdapter = new PreviewPagerAdapter(activity.imagePaths, activity, activity.photoGrid, activity.hackyViewPager, activity.container);
        activity.hackyViewPager.setAdapter(activity.previewAdapter);
        activity.hackyViewPager.setCurrentItem(position);
        activity.hackyViewPager.setOnPageChangeListener(new PagePositionListener(this));
        activity.previewAdapter.animateOpen(view, position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the list size is the trailing cell, and with 5 images already that
        // tap does nothing; for example, with 3 images a tap at 3 opens the dialog.
        if (activity.imagePaths.size() == position) {
            if (activity.imagePaths.size() != 5)
                activity.showPublishDialog();
        } else {
            Utils.hideKeyboard(activity.getApplicationContext(),
                    activity.contentEdit);
            Log.i("applog", "隐藏键盘");
            // The preview task is posted 200 ms later on a Handler for the current thread, after
            // the request to hide the keyboard.
            new Handler().postDelayed(new ViewPositionTask(this, view, position), 200L);
        }
    }
}
