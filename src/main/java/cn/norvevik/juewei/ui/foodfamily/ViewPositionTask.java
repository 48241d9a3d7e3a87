/*
 * Runnable that shows the preview for a given view and position, then stores that position as the
 * selected index on the owner's activity.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.view.View;

class ViewPositionTask implements Runnable {

    final ItemClickListener owner;
    private final View view;
    private final int position;

    ViewPositionTask(ItemClickListener owner, View view, int position){
        this.owner = owner;
        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        // The preview is shown before the index is stored.
        owner.showPreview(view, position);
        owner.activity.selectedIndex = position;
    }
}
