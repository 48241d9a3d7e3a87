/*
 * List adapter for cities grouped into sections by the first character of each item's "token"
 * value, with sticky headers. setItems copies the data and rebuilds two parallel arrays:
 * sectionPositions holds the index where each run of the same first character begins, and
 * sectionLetters holds that character. The section-indexer methods translate between list
 * positions and section numbers through these arrays, and getHeaderId uses the same character, so
 * items must already be grouped by token for headers and sections to agree.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.norvevik.jwdde.R;
import cn.norvevik.juewei.util.Utils;

import java.util.ArrayList;

/**
 * 城市选择列表适配器
 *
 */
public class CityListAdapter extends BaseAdapter implements SectionIndexer, com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter {

	/**
	 * The adapter's own copy of the rows; each ContentValues must carry non-empty "token" and
	 * "name" strings.
	 */
	private ArrayList<ContentValues> items = new ArrayList<ContentValues>();
	private int[] sectionPositions;
	private Character[] sectionLetters;
	
	private Context context;
	
	public CityListAdapter(Context context, ArrayList<ContentValues> data) {
		
		this.context = context;
		setItems(data);
	}

	/**
	 * Needs at least one item, which setItems checks before calling. A new section starts wherever
	 * the first token character differs from the previous row. Example: tokens starting #, #, A,
	 * A, B give positions {0, 2, 4}. A character that reappears after a different one opens a
	 * second section.
	 */
	private void buildSectionIndex() {

		ArrayList<Integer> indices = new ArrayList<Integer>();
		
		char prevLetter = items.get(0).getAsString("token").charAt(0);
		indices.add(0);
		
		for (int i = 1; i < items.size(); i++) {
			
			char curLetter = items.get(i).getAsString("token").charAt(0);
			
			if (curLetter != prevLetter) {
				
				prevLetter = curLetter;
				indices.add(i);
			}
		}

		sectionPositions = new int[indices.size()];
		
		for (int i = 0; i < indices.size(); i++) {
			
			sectionPositions[i] = indices.get(i);
		}
	}

	/**
	 * Must run after buildSectionIndex, since it reads the character at each stored start
	 * position.
	 */
	private void buildSectionLetters() {
		
		sectionLetters = new Character[sectionPositions.length];
		
		for (int i = 0; i < sectionPositions.length; i++) {			
			sectionLetters[i] = items.get(sectionPositions[i]).getAsString("token").charAt(0);
		}
	}

	@Override
	public long getHeaderId(int position) {

		// The header id is the character's code, so rows sharing a first character share one
		// sticky header.
		return items.get(position).getAsString("token").charAt(0);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		TextView tvTitle;
		
		if (convertView == null) 
		{
			View view = LayoutInflater.from(context).inflate(R.layout.adapter_city_item, null);
			tvTitle = (TextView)view.findViewById(R.id.tv_city);

			tvTitle.setTextSize(16);
			tvTitle.setPadding(13, 7, 0, 7);
			tvTitle.setBackgroundResource(R.color.location_headitem_bg_color);
			view.setTag(tvTitle);
		} 
		else 
		{
			tvTitle = (TextView)convertView.getTag();
		}
		
		// A "#" token marks the hot-cities group, which gets its own label instead of the
		// character.
		if( "#".equals(items.get(position).getAsString("token").charAt(0) + "")){
			tvTitle.setText("\r热门城市");
		}else{
			tvTitle.setText("\r" + items.get(position).getAsString("token").charAt(0));
		}
		
		return tvTitle;
	}
	
	public void setItems(ArrayList<ContentValues> data){
		
		// Items are replaced with a copy, so later changes to the caller's list are not seen until
		// setItems runs again.
		items.clear();
		items.addAll(data);
		
		// For an empty list the section arrays are left as they were from the last non-empty data.
		if (data != null && data.size() > 0)
		{
			buildSectionIndex();
			buildSectionLetters();
		}
	}

	/**
	 * adapter数据大小
	 */
	@Override
	public int getCount() {
		
		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return items.get(position).getAsString("name");
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	/**
	 * 根据总索引
	 */
	@Override
	public int getPositionForSection(int section) {

		// Section 0 always maps to the top of the list.
		if (section == 0 || section < 0)
		{
			return 0;
		}

		// The search starts at index 1, skipping the first section, and matches the section's
		// letter from CityListActivity.indexLetters by string; -1 means that letter has no rows.
		for (int i = 1; i < sectionLetters.length; i++) {
			
			if (("" + sectionLetters[i]).equals(CityListActivity.indexLetters[section]))
			{
				return sectionPositions[i];
			}	
		}
		
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		
		// Returns the last section whose start is at or before the position. Example: starts {0,
		// 5, 9}; position 6 stops at i = 2 because 6 < 9 and returns 1; position 12 runs off the
		// end with i = 3 and returns 2.
		int i;

		for (i = 0; i < sectionPositions.length; i++) {
			
			if (position < sectionPositions[i]) {
				
				return i - 1;
			}
		}
		
		return i - 1;
	}

	@Override
	public Object[] getSections() {
		
		return sectionLetters;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TextView tvTitle;		
		if (convertView == null) 
		{			
			View view = LayoutInflater.from(context).inflate(R.layout.adapter_city_item, null);
			tvTitle = (TextView)view.findViewById(R.id.tv_city);
			// Rows use a 20 dp left padding and fixed top and bottom padding, unlike the headers.
			tvTitle.setPadding(Utils.dpToPx(context, 20.0F), 20, 0, 20);
			tvTitle.setTextSize(18);
			view.setTag(tvTitle);
		} 
		else 
		{
			tvTitle = (TextView)convertView.getTag();
		}
		
		tvTitle.setText(items.get(position).getAsString("name"));
		return tvTitle;
	}
}
