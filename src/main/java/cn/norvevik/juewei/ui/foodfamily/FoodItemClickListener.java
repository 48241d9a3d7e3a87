/*
 * Opens the detail screen for a tapped post with request code 101, so changed counts come back
 * through the fragment's onActivityResult. List positions include header rows, so the header count
 * is subtracted: with 2 headers, position 5 becomes foods index 3, and a tap on a header gives a
 * negative index and is ignored.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.norvevik.jwdde.R;

class FoodItemClickListener implements AdapterView.OnItemClickListener {

    final FamilyFoodFragment fragment;

    FoodItemClickListener(FamilyFoodFragment target) {
        fragment = target;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        if (fragment.adapter != null) {
            if (fragment.foods.size() == 0) {
                fragment.foods = fragment.adapter.getFoods();
            }
        }

        if ((fragment.foods != null) && (fragment.foods.size() > 0)) {
            int pos = position
                    - fragment.foodList.getRefreshableView()
                    .getHeaderViewsCount();
            if (pos >= 0) {
                fragment.intent = new Intent(fragment.getActivity(),
                        FamilyDetailsActivity.class);
                fragment.intent.putExtra("ProductFood", fragment.foods.get(pos));
                fragment.startActivityForResult(fragment.intent, 101);
                fragment.getActivity().overridePendingTransition(
                        R.anim.push_right_in, 0);
            }
        }
    }
}
