/*
 * Provides a single placeholder row whose tip text depends on state: 1 is the record tab, 2 the
 * want tab and 3 the photo tab. setState changes the state and notifies the list, so the row is
 * redrawn with the new tip.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norvevik.jwdde.R;

/**
 * 超级美食汇没有数据的时候，按状态显示的提示
 */
public class NoDataAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private final int tabRecord = 1;
	private final int tabWant = 2;
	private final int tabPhoto = 3;
	private int state;

	public NoDataAdapter(LayoutInflater inflater, int state) {
		this.state = state;
		this.inflater = inflater;
	}

	public void setState(int state) {
		this.state = state;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// There is always exactly one row, so the list shows the tip even though there is no data.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_happy_no_data, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.no_data_tip);
		switch (state) {
		case tabRecord:
			textView.setText("快拿起手机把自己吃过的美食拍下来分享给小伙伴们吧~");
			break;
		case tabWant:
			textView.setText("去看看每日推荐吧，总有一款适合你");
			break;
		case tabPhoto:
			textView.setText("快把自己吃过的美食拍下来分享给小伙伴们吧~");
			break;

		// Any other state leaves the text the row already had: either the layout's default or the
		// previous tip on a recycled view.
		default:
			break;
		}
		return convertView;
	}

}
