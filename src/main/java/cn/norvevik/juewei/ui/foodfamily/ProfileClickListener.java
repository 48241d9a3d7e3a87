/*
 * Opens AnotherPageActivity for a post's author when the avatar is tapped, passing the post's
 * userId under the extra key "userId". FamilyFoodAdapter.getView binds one per row, so each tap
 * opens the page for the post that row shows.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.content.Intent;
import android.view.View;

import cn.norvevik.juewei.db.entity.FamilyFood;
import cn.norvevik.juewei.ui.foodhappy.AnotherPageActivity;

class ProfileClickListener implements View.OnClickListener {
    private final FamilyFood          food;
    final FamilyFoodAdapter adapter;

    ProfileClickListener(FamilyFoodAdapter adapter, FamilyFood food) {
        this.adapter = adapter;
        this.food = food;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.context, AnotherPageActivity.class);
        intent.putExtra("userId", this.food.userId);
        this.adapter.context.startActivity(intent);
    }
}
