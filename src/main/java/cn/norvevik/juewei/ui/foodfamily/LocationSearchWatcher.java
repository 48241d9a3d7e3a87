/*
 * Watches FoodLocationDialog's search box. When the box becomes empty, the dialog leaves keyword
 * results and reloads nearby places from the first page.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class LocationSearchWatcher implements TextWatcher{

    final FoodLocationDialog dialog;

    LocationSearchWatcher(FoodLocationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Only the empty case acts here. Typed text triggers nothing until Enter is handled by
        // SearchKeyListener.
        if (editable == null || editable.length() <= 0) {
            dialog.addLayout.setVisibility(View.GONE);
            // The old keyword results are cleared and shown as empty before the progress bar
            // appears for the new request.
            dialog.poiList.clear();
            dialog.adapter.setLocations(dialog.poiList);
            dialog.adapter.notifyDataSetChanged();
            dialog.progressBar.setVisibility(View.VISIBLE);
            // Restarting at page 0 makes later pull-up loads continue from the first page, with
            // radius 600 for this request.
            dialog.pageIndex = 0;
            dialog.locator.searchPlaces("美食", dialog.latitude, dialog.longitude, 600, dialog.pageIndex, new PoiSearchCallback(dialog));
        }
    }
}
