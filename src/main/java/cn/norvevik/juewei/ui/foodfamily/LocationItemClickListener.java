/*
 * Marks the tapped place in FoodLocationDialog as selected and has the adapter redraw to show the
 * highlight.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.view.View;
import android.widget.AdapterView;

class LocationItemClickListener implements AdapterView.OnItemClickListener {

    final FoodLocationDialog dialog;

    LocationItemClickListener(FoodLocationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions include the pull-to-refresh list's header views. With one header, position 1
        // selects place 0.
        dialog.selectedIndex = position - dialog.listView.getRefreshableView().getHeaderViewsCount();
        dialog.adapter.setSelectedPosition(dialog.selectedIndex);
        dialog.adapter.notifyDataSetChanged();
    }
}
