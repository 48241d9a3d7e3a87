/*
 * Opens FamilyDetailsActivity with no extras for any row, whatever its position, through a plain
 * startActivity, so no result reaches the fragment's onActivityResult; the fragment keeps one of
 * these in its itemClickListener field.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FamilyItemClickListener implements AdapterView.OnItemClickListener {

    final FamilyFoodFragment fragment;

    FamilyItemClickListener(FamilyFoodFragment target) {
        fragment = target;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        fragment.intent = new Intent(fragment.getActivity(),
                FamilyDetailsActivity.class);
        fragment.getActivity().startActivity(fragment.intent);
    }
}
