/*
 * Turns the list of Activity2 promotions into coupon rows, one row for each item. CardDataCallback
 * creates the adapter and sets items before it attaches the adapter to the list. getView reuses
 * recycled rows through a CardItemHolder kept as the view's tag.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.juewei.db.entity.Activity2;
import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;

import java.util.List;

class CardListAdapter extends BaseAdapter 
{
	final CardFragment fragment;
	public List<Activity2> items;

	CardListAdapter(CardFragment cardFragment) 
	{
		this.fragment = cardFragment;
	}

	/**
	 * Reads items directly, so items must be set before the adapter is attached to a list.
	 */
	@Override
	public int getCount() 
	{
		return items.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		CardItemHolder holder;
		// A row is inflated only when the list has no recycled view to offer. The holder is stored
		// as the tag so the else branch can get it back.
		if (convertView == null) 
		{
			convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.adapter_foodcard_item, null);
			holder = new CardItemHolder();
			convertView.setTag(holder);
			
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.durationView = (TextView) convertView.findViewById(R.id.tv_duration);
			holder.locationView = (TextView) convertView.findViewById(R.id.tv_location);
			holder.imageView = (ImageView) convertView.findViewById(R.id.card_image);
		} 
		else 
		{
			holder = (CardItemHolder) convertView.getTag();
		}
		
		Activity2 cardActivity = items.get(position);
		// Both dates use the same pattern, and the row shows them as start - end, each with year,
		// month and day.
		String startDate = Utils.formatTimestamp(cardActivity.startTime, "yyyy年MM月dd日");
		String endDate = Utils.formatTimestamp(cardActivity.endTime, "yyyy年MM月dd日");
		
		holder.nameView.setText(cardActivity.title);
		holder.descView.setText(cardActivity.content);
		holder.durationView.setText(new StringBuilder(String.valueOf(startDate))
				.append(" - ").append(endDate).toString());
		// Province, city and area are joined with no separator. A null field shows up as the text
		// null.
		holder.locationView.setText(new StringBuilder(String.valueOf(cardActivity.province))
				.append(cardActivity.city).append(cardActivity.area).toString());
		
		String imagePath = cardActivity.imagePath;
		// Both branches set the visibility because a recycled row may still carry the setting from
		// its earlier item. Rows with no image path hide the image completely.
		if (!TextUtils.isEmpty(imagePath)) 
		{
			ImageLoader.displayPlain(holder.imageView, imagePath);
			holder.imageView.setVisibility(View.VISIBLE);
		} 
		else 
		{
			holder.imageView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
