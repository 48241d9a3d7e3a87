/*
 * Binds the ranked expert list to rows of adapter_expert_item and opens a user page when a row is
 * tapped. ExpertLoadCallback changes the public experts list in place and then calls
 * notifyDataSetChanged. getCount and getView read that list directly, so the list reference must
 * stay the same.
 */
package cn.norvevik.juewei.ui.foodexpert;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.juewei.db.entity.Expert;
import cn.norvevik.juewei.ui.foodhappy.AnotherPageActivity;
import cn.norvevik.jwdde.R;

import java.util.LinkedList;
import java.util.List;

class ExpertAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	final ExpertFragment fragment;

	/**
	 * A null list, as when nothing is cached, is replaced by an empty LinkedList. That way
	 * getCount returns 0 and the callback's later clear and addAll calls have a list to work on.
	 */
	public ExpertAdapter(ExpertFragment fragment, List experts) {
		this.fragment = fragment;
		this.experts = experts;
		if (experts == null) {
			this.experts = new LinkedList<Expert>();
		}
	}

	public List<Expert> experts;

	@Override
	public int getCount() {

		return experts.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	int evenRowColor = 0xfff8f8f8;// 偶数行背景颜色
	int oddRowColor = 0xfffefefe;// 奇数行背景颜色

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		ExpertViewHolder holder;
		if (convertView == null) {
			convertView = fragment.getActivity().getLayoutInflater()
					.inflate(R.layout.adapter_expert_item, null);
			holder = new ExpertViewHolder();
			convertView.setTag(holder);

			holder.rankingView = (TextView) convertView.findViewById(R.id.ranking_number);
			holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
			holder.levelView = (TextView) convertView.findViewById(R.id.user_level);
			holder.portraitView = (ImageView) convertView.findViewById(R.id.user_portrait);
			holder.portraitBgView = (ImageView) convertView.findViewById(R.id.portrait_bg);
		} else {
			holder = (ExpertViewHolder) convertView.getTag();
		}

		Expert item = experts.get(position);
		// Each branch sets both the background and the text because rows are recycled. Without the
		// reset in the last branch, a reused top-three row would keep its medal icon. Position 3
		// shows "4".
		if (position == 0) {
			holder.rankingView.setBackgroundResource(R.drawable.icon_expert_first);
			holder.rankingView.setText("");
		} else if (position == 1) {
			holder.rankingView.setBackgroundResource(R.drawable.icon_expert_second);
			holder.rankingView.setText("");
		} else if (position == 2) {
			holder.rankingView.setBackgroundResource(R.drawable.icon_expert_third);
			holder.rankingView.setText("");
		} else {
			holder.rankingView.setBackgroundResource(0);
			holder.rankingView.setText(String.valueOf(position + 1));
		}
		holder.nameView.setText(item.nickname);
		holder.levelView.setText(item.levelName + " LV" + item.level);
		ImageLoader.displayWithImage(holder.portraitView, item.portrait, R.drawable.pic_list_head_default);
		int level = item.level;
		holder.portraitBgView.setImageResource(Utils.getLevelColor(level));
		holder.levelView.setBackgroundResource(Utils.getLevelBackground(level));
		// Row colours alternate: position 0 gets evenRowColor, position 1 gets oddRowColor, and so
		// on.
		convertView.setBackgroundColor(position % 2 == 0 ? evenRowColor
				: oddRowColor);

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(fragment.getActivity(),
				AnotherPageActivity.class);
		// The click position is one greater than the experts index, so position 1 opens
		// experts.get(0). That expert's id is passed as the userId extra.
		intent.putExtra("userId", experts.get(position - 1).id); // 跳转需要参数传递id
		fragment.startActivity(intent);
	}

}
