package cn.norvevik.juewei.ui.foodfamily;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.norvevik.jwdde.R;

import java.util.List;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {


	AlbumItemClickListener(PhotoAlbumActivity photoAlbumActivity) {
		activity = photoAlbumActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// browseState 0 is the folder list and 1 is the photo grid. The first tap switches to the
		// grid.
		if (activity.browseState == 0) {// 浏览文件夹
			activity.browseState = 1;
			String key = activity.folderNames.get(position);
			List<String> list = activity.folderImages.get(key);
			activity.photoAdapter.setPaths(list);
			activity.photoAdapter.notifyDataSetChanged();
			activity.folderList.setVisibility(View.GONE);
			activity.photoGrid.setAnimation(activity.inAnimation);
			activity.photoGrid.setVisibility(View.VISIBLE);
		} else {

			ImageView imgroot = (ImageView) view
					.findViewById(R.id.img_icon);

			// Selection is a substring test on the comma-joined selectedPaths string, so a path that
			// is contained in another path matches as well.
			if (activity.photoAdapter.selectedPaths.contains((String) activity.photoAdapter
					.getItem(position))) {
				imgroot.setVisibility(View.GONE);
				activity.photoAdapter
						.setSelectedPaths(activity.photoAdapter.selectedPaths.replace("," + activity.photoAdapter.getItem(position), ""));

				Log.i("norvevik", "移除选中的     "
						+ activity.photoAdapter.selectedPaths);
			} else {// 尚未选中
				Log.i("norvevik", "选中的图片路径      "
						+ activity.photoAdapter.selectedPaths);
				// selectedPaths begins with ",", so splitting gives an empty first element. A
				// length of 6 therefore means five photos are already selected.
				if (activity.photoAdapter.selectedPaths.split(",").length == 6) {
					activity.showFolderDialog();
				} else {
					imgroot.setVisibility(View.VISIBLE);
					activity.photoAdapter.setSelectedPaths(activity.photoAdapter.selectedPaths + "," + activity.photoAdapter.getItem(position));
				}

			}
		}
	}

	final PhotoAlbumActivity activity;
}
