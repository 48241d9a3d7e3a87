/*
 * Lists the activity's photo folders as rows showing a cover image, title and photo count. The
 * constructor reads folderNames and folderImages from PhotoAlbumActivity once and builds one
 * AlbumFolder per name. Later changes to those collections do not show until a new adapter is
 * built.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.jwdde.R;
import cn.norvevik.juewei.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

class AlbumFolderAdapter extends BaseAdapter {


	public AlbumFolderAdapter(PhotoAlbumActivity photoAlbumActivity) {
		this.activity = photoAlbumActivity;
		folders = new ArrayList<AlbumFolder>();

		for (int j = 0; j < activity.folderNames.size(); j++) {
			List<String> list = activity.folderImages.get(activity.folderNames.get(j));
			AlbumFolder folder = new AlbumFolder(activity);
			folder.title = activity.folderNames.get(j);
			folder.coverPath = "file://" + list.get(list.size() - 1);
			folder.count = activity.folderImages.get(activity.folderNames.get(j)).size();
			folders.add(folder);
		}
	}

	@Override
	public int getCount() {
		return folders.size();
	}

	@Override
	public Object getItem(int position) {
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		View v = LayoutInflater.from(activity.getApplicationContext()).inflate(
				R.layout.adapter_photo_parent_itm, null);
		TextView photoCount = (TextView) v.findViewById(R.id.photo_count);
		TextView photoName = (TextView) v.findViewById(R.id.photo_dir_name);
		ImageView coverImage = (ImageView) v.findViewById(R.id.photo_img);
		// Appending an empty string makes setText show the count as text; passing a bare int would
		// make TextView treat it as a string resource ID.
		photoCount.setText(folders.get(position).count + "");
		photoName.setText(folders.get(position).title);
		ImageLoader.displayDefault(coverImage, folders.get(position).coverPath);
		return v;
	}

	private List<AlbumFolder> folders = null;

    final PhotoAlbumActivity activity;
}
