/*
 * Group click listener that stops groups of the expandable list from being expanded or collapsed
 * by taps.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {

    final FamilyDetailsActivity activity;

    GroupClickBlocker(FamilyDetailsActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // 屏蔽分组的展开、收起
        return true;
    }
}
