/*
 * Lists locations as rows showing a name, an address and a check icon, and marks the row whose
 * index equals selectedPosition. Callers change the marked row or the list through the setters.
 * Neither setter refreshes the view, so notifyDataSetChanged has to follow. getLocationName and
 * getItem return a prompt string instead of location data for position -1.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.juewei.db.entity.LocationInfo;
import cn.norvevik.jwdde.R;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Index of the checked row; -1 stands for none, as the -1 checks below treat it.
	 */
	private int selectedPosition;
	private List<LocationInfo> locations = new ArrayList<LocationInfo>();
	private String locationStatus="";

	public LocationAdapter(String locationStatus,List<LocationInfo> locations,Context context, int selectedPosition) {
		this.context = context;
		this.selectedPosition = selectedPosition;
		// The list is kept by reference, not copied.
		this.locations = locations;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
	
	public void setLocations(List<LocationInfo> locations){
		this.locations=locations;
	}
	
	public String getLocationName(int position){
		Log.i("norvevik", "position "+position);
		// Position -1 yields the prompt text; any other position must be a valid index.
		return position==-1||locationStatus.equals("定位中...")?"请选择地点":locations.get(position).getName();
	}

	@Override
	public int getCount() {
		return this.locations.size();
	}

	@Override
	public Object getItem(int position) {
		// Also returns the prompt when the list is empty; otherwise it returns the address string,
		// not the LocationInfo.
		return position==-1||locations.size()==0?"请选择地点":locations.get(position).getAddress();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.adapter_location_item, null);
			holder.titleText = ((TextView) convertView
					.findViewById(R.id.tv_name));
			holder.subtitleText = ((TextView) convertView
					.findViewById(R.id.tv_address));
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.img_select);

			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		// Each row is reset to unchecked first, because a reused convertView may come from a row
		// that was checked.
		holder.imageView.setBackgroundResource(R.drawable.icon_uncheck);
		if (position == this.selectedPosition) {
			holder.imageView.setBackgroundResource(R.drawable.icon_selected);
		}

		holder.titleText
				.setText(locations.get(position).getName());
		holder.subtitleText
			.setText(locations.get(position).getAddress());
		return convertView;

	}

}
