/*
 * Supplies the cells of one emoticon page: one cell per drawable ID in the given list, then one
 * extra delete cell at the end. getView reuses convertView, keeping its ImageView as the tag. Rows
 * are inflated through the owning fragment's inflater, which must be set before the grid is drawn.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.norvevik.jwdde.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 显示表情的Adapter类
 */
class ExpressionGridAdapter extends BaseAdapter {
	/** 表情的ID集合 */
	private List<Integer> expressionIds = new ArrayList<Integer>();

	public ExpressionGridAdapter(ExpressionInputFragment fragment, List<Integer> list) {
		this.fragment = fragment;
		// Copies the IDs into this adapter's own list, so it does not keep the subList view it was
		// given.
		for (Integer id : list) {
			expressionIds.add(id);
		}
	}

	@Override
	public int getCount() {
		// The extra cell is the delete key; a full page of 27 emoticons gives 28 cells, four rows
		// of seven.
		return expressionIds.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return expressionIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = null;
		if (convertView == null) {
			convertView = fragment.inflater.inflate(R.layout.input_expression,
					null);
			imageView = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(imageView);
		} else {
			imageView = (ImageView) convertView.getTag();
		}

		// The index just past the last ID is the delete cell.
		if (position == expressionIds.size()) {
			imageView
					.setBackgroundResource(R.drawable.icon_delete_emoticon);
		} else {
			imageView.setBackgroundResource(expressionIds.get(position));
		}
		return convertView;
	}

	final ExpressionInputFragment fragment;
}
