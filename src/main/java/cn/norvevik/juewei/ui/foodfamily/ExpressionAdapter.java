/*
 * Grid adapter for one page of emoticons in InputActivity, with one extra trailing cell that acts
 * as the delete key. Each cell is inflated from input_expression through the activity's shared
 * inflater and shows its drawable resource id as the ImageView background.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.norvevik.jwdde.R;

import java.util.ArrayList;
import java.util.List;

class ExpressionAdapter extends BaseAdapter {

    final InputActivity activity;
    /**
     * Drawable resource ids for this page in display order, copied from the constructor argument.
     */
    private List<Integer> expressions = new ArrayList<Integer>();

    /**
     * Every element must be an Integer resource id, because each one is cast as it is copied.
     */
    public ExpressionAdapter(InputActivity activity, List expressions) {
        this.activity = activity;
        for (Integer expression : (List<Integer>) expressions) {
            this.expressions.add(expression);
        }


    }

    @Override
    public int getCount() {
        // One cell more than the ids: with 20 ids the grid has 21 cells, and cell 20 is the delete
        // key.
        return expressions.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return expressions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled cell already carries its ImageView in the tag, so findViewById runs only when
        // a cell is first inflated.
        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.input_expression, null);
            imageView = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(imageView);
        } else {
            imageView = (ImageView) convertView.getTag();
        }
        // 适配，最后一个改为删除键
        if (position == expressions.size()) {
            imageView.setBackgroundResource(R.drawable.icon_delete_emoticon);
        } else {
            imageView.setBackgroundResource(expressions.get(position));
        }
        return convertView;
    }


}
