/*
 * Runs a keyword place search in FoodLocationDialog when Enter is pressed in the search box. It
 * clears the list, shows progress and starts an in-city POI search answered by PoiResultListener.
 * It then arms the retry timeout handled by SearchRetryTask.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cn.norvevik.juewei.db.entity.LocationInfo;
import cn.norvevik.juewei.util.Utils;

import java.util.ArrayList;

class SearchKeyListener implements View.OnKeyListener {

    final FoodLocationDialog dialog;

    SearchKeyListener(FoodLocationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only key-down is handled, so one Enter press (down and up) searches once.
        if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Log.i("norvevik", "搜索");
            // searching stays false until PoiResultListener receives a reply; SearchRetryTask
            // resends while it is false.
            dialog.searching = false;
            dialog.addLayout.setVisibility(View.GONE);
            Utils.hideKeyboard(dialog.context, view);
            // An empty box sends no search, though the timeout below is still armed.
            if (dialog.searchEdit.getText().toString().length() > 0) {
                if (dialog.poiList == null) {
                    dialog.poiList = new ArrayList<LocationInfo>();
                }
                // The list is emptied before searching because PoiResultListener appends to it.
                dialog.poiList.clear();
                dialog.adapter.setLocations(dialog.poiList);
                dialog.adapter.notifyDataSetChanged();
                dialog.progressBar.setVisibility(View.VISIBLE);
                Log.i("norvevik", "城市" + dialog.city + "搜索关键字 " + dialog.searchEdit.getText().toString());
                dialog.mkSearch.poiSearchInCity(dialog.city, dialog.searchEdit.getText().toString());
            }
            dialog.startTimeout();
            // Returning false leaves the key event unconsumed.
            return false;
        }
        return false;
    }
}
