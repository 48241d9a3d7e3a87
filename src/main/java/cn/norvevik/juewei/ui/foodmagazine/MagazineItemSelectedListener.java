/*
 * Listens for gallery selection changes on the magazine fragment; both callbacks are empty, so
 * selecting or clearing an item has no effect.
 */
package cn.norvevik.juewei.ui.foodmagazine;

import android.view.View;
import android.widget.AdapterView;

class MagazineItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final MagazineFragment fragment;

    MagazineItemSelectedListener(MagazineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
