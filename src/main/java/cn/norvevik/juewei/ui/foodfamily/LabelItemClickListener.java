/*
 * Toggles a label's selection when its cell is tapped, keeping the activity's selectedLabels set
 * of global index strings in step with the cell background.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.jwdde.R;

class LabelItemClickListener implements AdapterView.OnItemClickListener {
    final PublishFoodActivity activity;

    LabelItemClickListener(PublishFoodActivity publishFoodActivity) {
        this.activity = publishFoodActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Same index rule as LabelAdapter: position 3 on page 2 is 3 + 2 * 12 = 27.
        int itemId = position + activity.currentPage * 12;
        TextView labelView = (TextView) view.findViewById(R.id.tv_lable);
        if (activity.selectedLabels.contains(itemId + ""))  {
            labelView.setBackgroundResource(R.drawable.label_normal);
            activity.selectedLabels.remove(itemId + "");
        } else {
            // A new selection is refused while five are held, so the set never goes past five
            // entries; deselecting has no such limit.
            if (activity.selectedLabels.size() == 5) {
                Toast.makeText(activity.getApplicationContext(), "标签最多选5个哦亲！", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.selectedLabels.add(itemId + "");
            labelView.setBackgroundResource(R.drawable.select_label_bg);
        }
    }
}
