/*
 * Shows photo thumbnails in reverse list order and marks those whose path appears in
 * selectedPaths. AlbumItemClickListener reads and rewrites selectedPaths, a string that starts
 * with a comma and joins the chosen paths with commas. getView checks that string again each time
 * a cell is drawn.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.norvevik.jwdde.R;
import cn.norvevik.juewei.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
	/**
	 * Starts as a lone comma; each selection appends a comma and the path, giving for example
	 * ",/a.jpg,/b.jpg".
	 */
	public String selectedPaths = ",";

	private Context context;

	public void setSelectedPaths(String selectedPaths) {
		this.selectedPaths = selectedPaths;
	}

	private List<String> paths;

	private int columnWidth;

	public void setPaths(List<String> paths) {
		// Copies the given list, so later changes to the caller's list do not reach the grid; the
		// constructor instead keeps the list it is given.
		this.paths = new ArrayList<String>();
		this.paths.addAll(paths);
	}

	public PhotoGridAdapter(Context context, List<String> paths, int w) {
		this.context = context;
		this.paths = paths;
		columnWidth = w;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		// Reversed: with three paths, position 0 returns index 2, so the last path in the list
		// shows first.
		return paths.get(paths.size() - 1 - position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_photo_item, null);
			imageView = (ImageView) convertView.findViewById(R.id.img_tupian);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
			// Each cell is a square whose side is a quarter of the width less 10 pixels; for
			// example, w = 490 gives 120. It is set only when a new cell is inflated.
			layoutParams.width = (columnWidth - 10) / 4;
			layoutParams.height = layoutParams.width;
			imageView.setLayoutParams(layoutParams);
			convertView.setTag(imageView);
		} else {
			imageView = (ImageView) convertView.getTag();
		}

		// The check mark is hidden first because a reused cell may still show it from another
		// photo.
		ImageView imgroot = (ImageView) convertView
				.findViewById(R.id.img_icon);

		// 判断被选中的图片并勾选起来
		imgroot.setVisibility(View.GONE);
		if ((selectedPaths != null)
				&& selectedPaths.contains(paths.get(paths.size() - 1 - position))) {
			imgroot.setVisibility(View.VISIBLE);
		}

		ImageLoader.displayDefault(imageView, "file://" + paths.get(paths.size() - 1-position));

		return convertView;
	}

}
