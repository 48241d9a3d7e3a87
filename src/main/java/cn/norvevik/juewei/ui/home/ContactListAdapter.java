/*
 * Backs a sticky-header contact list with check boxes, grouping contacts by the first character of
 * their pinyin; the list must already be ordered so that equal first characters sit next to each
 * other. The constructor computes the section start rows and letters once, and the header and
 * section-indexer methods read those two parallel arrays. Rows show each contact's name and a
 * check box whose clicks all go to one shared SelectBoxListener. Contacts whose phone is already a
 * key in the SharedPreferences appear gray and cannot be checked. setContacts replaces the list
 * without touching the section arrays, so computeSections must also be called for the index to
 * match the new data.
 */
package cn.norvevik.juewei.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends BaseAdapter implements SectionIndexer,
		StickyListHeadersAdapter {
	private Activity activity;
	private List<ContactInfo> contacts;
	private int[] sectionPositions;
	private Character[] sectionLetters;
	private SharedPreferences prefs;

	public ContactListAdapter(Activity activity, List<ContactInfo> contacts,
			SharedPreferences prefs) {
		this.activity = activity;
		this.contacts = contacts;
		this.prefs = prefs;
		computeSections();
	}

	/**
	 * Records the index of every row whose first pinyin character differs from the row before it.
	 * For example, pinyin starting a, a, b, c, c gives start rows 0, 2, 3. It reads
	 * contacts.get(0) directly, so the list must not be empty; computeSections checks this before
	 * calling.
	 */
	private void computeSectionPositions() {
		List<Integer> temp = new ArrayList<Integer>();
		char last = contacts.get(0).pinyin.charAt(0);
		temp.add(0);
		for (int i = 1; i < contacts.size(); i++) {
			if (contacts.get(i).pinyin.charAt(0) != last) {
				last = contacts.get(i).pinyin.charAt(0);
				temp.add(i);
			}
		}
		sectionPositions = new int[temp.size()];
		for (int i = 0; i < temp.size(); i++) {
			sectionPositions[i] = temp.get(i);
		}
	}

	/**
	 * Pairs each start row with its letter, so sectionLetters[i] always belongs to
	 * sectionPositions[i]. With the example above, the letters are a, b, c.
	 */
	private void computeSectionLetters() {
		sectionLetters = new Character[sectionPositions.length];
		for (int i = 0; i < sectionPositions.length; i++) {
			sectionLetters[i] = contacts.get(sectionPositions[i]).pinyin
					.charAt(0);
		}
	}

	/**
	 * The id is the character's numeric code, so every row sharing a first pinyin character falls
	 * under one header.
	 */
	@Override
	public long getHeaderId(int position) {
		return contacts.get(position).pinyin.charAt(0);
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			tv = new TextView(activity);
			tv.setTextSize(16);
			tv.setPadding(Utils.dpToPx(activity, 15), 7, 0, 7);
			tv.setBackgroundResource(R.color.location_headitem_bg_color);
			convertView = tv;
		} else {
			tv = (TextView) convertView;
		}
		// The header text is the row's first pinyin character upper-cased; for example, 'z' shows
		// as "Z".
		tv.setText(new StringBuilder(contacts.get(position).pinyin.charAt(0) + "").toString()
				.toUpperCase());
		return convertView;
	}

	/**
	 * With an empty list, both arrays keep whatever they held before, which is null if no sections
	 * were ever computed.
	 */
	public void computeSections() {
		if (!contacts.isEmpty()) {
			computeSectionPositions();
			computeSectionLetters();
		}
	}

	TextView selectedCountView;

	public void setSelectedCountView(TextView tv) {
		selectedCountView = tv;
	}

	int selectedCount;

	public void setContacts(List<ContactInfo> contacts) {
		this.contacts = contacts;
		ContactListAdapter.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Scans the letters for one equal, ignoring case, to ContactListFragment.LETTERS[section] and
	 * returns that section's start row. The section argument indexes the LETTERS table, not
	 * sectionLetters. When no letter matches, the result is 0, the top of the list.
	 */
	@Override
	public int getPositionForSection(int section) {

		int ret = 0;
		for (int i = 0; i < sectionLetters.length; i++) {
			Character letter = sectionLetters[i];
			Log.i("letter", "" + letter);
			if (("" + letter)
					.equalsIgnoreCase(ContactListFragment.LETTERS[section])) {
				ret = sectionPositions[i];
				break;
			}
		}
		return ret;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Finds the first section that starts after the position and returns the one before it.
		// With starts 0, 2, 3, position 1 gives 0, and position 5 passes no start, so it keeps the
		// default of the last section, 2.
		int ret = sectionPositions.length - 1;
		for (int i = 0; i < sectionPositions.length; i++) {
			if (position < sectionPositions[i]) {
				ret = i - 1;
				break;
			}
		}

		return ret;
	}

	@Override
	public Object[] getSections() {
		return sectionLetters;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		ContactInfo data = contacts.get(position);
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.adapter_contact_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.display_name);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.select_box);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		holder.title.setText(data.name);
		// contacts already stored in prefs are shown grayed and cannot be selected
		if (!prefs.contains(data.phone)) {
			holder.title.setTextColor(activity.getResources().getColor(R.color.light_black));
			holder.checkBox.setEnabled(true);
			holder.checkBox.setChecked(data.selected);
		} else {
			holder.title.setTextColor(activity.getResources().getColor(R.color.gray));
			holder.checkBox.setEnabled(false);
			holder.checkBox.setChecked(false);
		}
		// The tag is reset on every bind, so a recycled check box always carries the contact of
		// the row it now shows.
		holder.checkBox.setOnClickListener(itemCheckListener);
		holder.checkBox.setTag(data);
		return convertView;
	}

	/**
	 * One listener instance, built with this adapter, is shared by every row.
	 */
	View.OnClickListener itemCheckListener = new SelectBoxListener(this);

}
