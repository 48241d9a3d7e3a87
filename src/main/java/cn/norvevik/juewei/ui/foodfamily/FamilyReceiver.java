/*
 * Handles the four local broadcasts the fragment registers for by changing the fragment's fields
 * and views directly. A message broadcast peeks the message bar. A refresh broadcast forces the
 * all view if another view is showing, scrolls to the top and, when a published post is attached,
 * puts it first in foods and turns on the adapter's publish display. Publish success scrolls to
 * the top and runs PublishSuccessTask two seconds later. Publish failure shows a toast and removes
 * the first post, which relies on the refresh broadcast having inserted it there.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import cn.norvevik.juewei.db.entity.FamilyFood;
import cn.norvevik.juewei.util.PreferenceHelper;
import cn.norvevik.jwdde.R;

class FamilyReceiver extends BroadcastReceiver {

    final FamilyFoodFragment fragment;

    FamilyReceiver(FamilyFoodFragment target) {
        fragment = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() == "android.action.jw.message") {

            fragment.peekMsgLayout();

        } else if (intent.getAction() == "android.action.jw.refreshfamily") {
            // 发表－刷新列表
            if (fragment.citySelector.getVisibility() != View.VISIBLE
                    || !fragment.city.equals("全国")) {
                fragment.attentionButton.setBackgroundResource(R.drawable.menu_all_normal);
                fragment.city = "全国";
                fragment.loadAllFoods();
                fragment.citySelector.setVisibility(View.VISIBLE);
                PreferenceHelper.putBoolean(fragment.getActivity(),
                        "isLookAttention", false);
            }

            // 使listView显示顶部
            fragment.foodList.getRefreshableView()
                    .setSelection(0);

            // Index 0 puts the new post on top, and it is the index that the publish error branch
            // removes.
            if (intent.getSerializableExtra("publishFood") != null) {
                // 获取发表美食数据
                fragment.publishFood = (FamilyFood) intent
                        .getSerializableExtra("publishFood");
                // 添加到数组第一个位置
                fragment.foods.add(0, fragment.publishFood);
                fragment.adapter.setFoods(fragment.foods);
                fragment.adapter.setShowPublish(true);
                fragment.adapter.notifyDataSetChanged();
            }

        } else if (intent.getAction() == "android.action.jw.publish.successe") {// 发表美食成功

            // 使listView显示顶部
            fragment.foodList.getRefreshableView().setSelection(0);

            new Handler().postDelayed(new PublishSuccessTask(this), 2000);

        } else if (intent.getAction() == "android.action.jw.publish.error") {// 发表美食失败
            Toast.makeText(context, "很遗憾，发表失败", Toast.LENGTH_SHORT).show();
            fragment.adapter.setShowPublish(false);
            // On an empty list this remove throws IndexOutOfBoundsException.
            fragment.foods.remove(0);
            fragment.adapter.setFoods(fragment.foods);
            fragment.adapter.notifyDataSetChanged();
        }
    }

}
