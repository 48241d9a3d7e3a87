/*
 * Opens FamilyDetailsActivity for the tapped row of FamilytTogetherActivity's food list, passing
 * the matching item under the "ProductFood" extra.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FamilyItemClickListener2 implements AdapterView.OnItemClickListener {

    final FamilytTogetherActivity activity;

    FamilyItemClickListener2(FamilytTogetherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // With no loaded food, taps (for example on a header) do nothing.
        if (activity.foodList.size() > 0) {
            Intent intent = new Intent(activity.getApplicationContext(), FamilyDetailsActivity.class);
            // List positions count the pull-to-refresh list's header views. With one header,
            // tapping position 3 opens foodList item 2.
            intent.putExtra("ProductFood", activity.foodList.get(position - activity.listView.getRefreshableView().getHeaderViewsCount()));
            activity.startActivity(intent);
        }
    }
}
