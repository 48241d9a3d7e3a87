/*
 * Item click listener for family members that opens the user's personal page, passing the
 * adapter's item id as the "userId" extra.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.norvevik.juewei.ui.foodhappy.AnotherPageActivity;

class FamilyMemberClickListener implements AdapterView.OnItemClickListener {

    final FamilyDetailsActivity activity;

    FamilyMemberClickListener(FamilyDetailsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 跳转到个人主页
        Intent intent = new Intent(activity, AnotherPageActivity.class);
        // The id comes from the adapter's getItemId and is cast from long to int, so only values
        // within int range pass through unchanged.
        intent.putExtra("userId", (int) parent.getAdapter().getItemId(position));

        activity.startActivity(intent);
    }
}
