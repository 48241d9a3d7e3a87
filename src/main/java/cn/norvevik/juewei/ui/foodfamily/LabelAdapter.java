/*
 * Supplies the cells for one page of the label grid. Each cell shows an ItemStatus name and gets
 * the selected background when its global index is in the activity's selectedLabels set of index
 * strings. The global index counts 12 labels per page, the same rule LabelItemClickListener uses
 * when toggling and PublishTask uses when reading indexes.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norvevik.jwdde.R;
import cn.norvevik.juewei.db.entity.ItemStatus;

import java.util.ArrayList;
import java.util.List;

class LabelAdapter extends BaseAdapter {
    final PublishFoodActivity activity;
    private List<ItemStatus> labels = new ArrayList<ItemStatus>();

    /**
     * The list's elements are copied into this adapter's own list, so later changes to the
     * caller's list are not seen; a null list gives an empty adapter.
     */
    public LabelAdapter(PublishFoodActivity publishActivity, List list) {
        this.activity = publishActivity;
        if (null != list)
            this.labels.addAll(list);
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView labelView;
        // A recycled cell keeps its TextView in the view tag, so the lookup runs once for each
        // inflated view.
        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.family_lable_item, null);
            labelView = (TextView) convertView.findViewById(R.id.tv_lable);
            convertView.setTag(labelView);
        } else
            labelView = (TextView) convertView.getTag();
        // The normal background is set first because a recycled cell may still carry the selected
        // one; for example, position 2 on page 1 gives index 14, checked as the string "14".
        labelView.setBackgroundResource(R.drawable.label_normal);
        int inx = position + activity.currentPage * 12;
        if (activity.selectedLabels.contains("" + inx))
            labelView.setBackgroundResource(R.drawable.select_label_bg);
        labelView.setText(labels.get(position).name);
        Log.i("applog", "labels  " + labels.get(position).name);
        return convertView;
    }
}
