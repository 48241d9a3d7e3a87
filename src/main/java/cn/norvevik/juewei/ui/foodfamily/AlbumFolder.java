/*
 * Holds one album folder's title, photo count and cover image path for the folder list.
 */
package cn.norvevik.juewei.ui.foodfamily;

class AlbumFolder {


	AlbumFolder(PhotoAlbumActivity photoAlbumActivity) {
		this.activity = photoAlbumActivity;
	}

	public int count;// 文件夹中照片数量
	public String coverPath;// 相册封面路径
	public String title;// 相册标题

    final PhotoAlbumActivity activity;
}
