/*
 * Opens MagazineDetailActivity for the tapped magazine, passing its id as the "id" extra. The
 * position indexes the fragment's magazines list, so that list must match the adapter's order.
 */
package cn.norvevik.juewei.ui.foodmagazine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MagazineItemClickListener implements AdapterView.OnItemClickListener {
    final MagazineFragment fragment;

    MagazineItemClickListener(MagazineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), MagazineDetailActivity.class);
        intent.putExtra("id", fragment.magazines.get(position).id);
        fragment.startActivity(intent);
    }
}
