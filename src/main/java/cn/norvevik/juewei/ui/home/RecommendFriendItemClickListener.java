/*
 * Opens the other-user page for the tapped friend, passing that friend's id as the userId extra.
 */
package cn.norvevik.juewei.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.norvevik.juewei.ui.foodhappy.AnotherPageActivity;

class RecommendFriendItemClickListener implements AdapterView.OnItemClickListener {

    final RecommendFriendActivity activity;

    RecommendFriendItemClickListener(RecommendFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 进入他人快乐主页
        final Intent intent = new Intent(activity.context,AnotherPageActivity.class);
        // The position indexes activity.friends directly, so that list must be in the same order
        // as the rows.
        intent.putExtra("userId", activity.friends.get(position).id);
        activity.context.startActivity(intent);
    }

}
