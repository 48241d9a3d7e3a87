/*
 * Caches one row's three cell roots and their pre-created CellHolders for reuse.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.view.View;

class ViewHolder {
    View cell1, cell2, cell3;
    CellHolder cell1Holder = new CellHolder(), cell2Holder = new CellHolder(), cell3Holder = new CellHolder();
}
