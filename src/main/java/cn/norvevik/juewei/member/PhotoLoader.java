/*
 * Serves a user's photo posts in two modes. load (code -1) syncs local rows against a version
 * stored under "take_photo_" plus the user id. loadBefore (code -2) groups an older page for
 * display. onFailure resets the request's version, and getLocalPhotos reads only the local table,
 * so it reflects the last sync.
 */
package cn.norvevik.juewei.member;

import android.content.Context;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;
import cn.norvevik.juewei.db.dao.PhotoProductDao;
import cn.norvevik.juewei.db.entity.PhotoProduct;
import cn.norvevik.juewei.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PhotoLoader extends SettingsApiCaller<PhotoRequest, PhotoResponse> {

	public PhotoRequest request;
	private PhotoProductDao photoDao;
	private List<PhotoProduct> photos;
	/**
	 * Last photo already on screen; the date grouping of an older page starts from it, so
	 * loadBefore sets it before the request runs.
	 */
	private PhotoProduct anchorPhoto;

	public PhotoLoader(Context context) {
		super(context);
		photoDao = new PhotoProductDao(context);
		request = new PhotoRequest();

	}

	@Override
	protected void onFailure(int requestCode, PhotoRequest request) {
		switch (requestCode) {
		case -2: // 加载更早的记录
			request.ver = -1;
			break;
		case -1: // 按本地版本号同步
			request.ver = getInt("take_photo_" + request.userId);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onSuccess(int requestCode, PhotoRequest request,
			PhotoResponse response) {
		switch (requestCode) {
		case -2:
			List<PhotoProduct> pagePhotos = response.photos;
			if (pagePhotos == null || pagePhotos.isEmpty()) {
				this.photos = null;
				this.anchorPhoto = null;
				return;
			}
			List<PhotoProduct> lastPhotos = new ArrayList<PhotoProduct>();
			int size = pagePhotos.size();
			// Dates are compared pairwise from the anchor. A new month marks the photo shown and
			// adds a header, a same-month new day only marks it shown, and the same day hides its
			// date.
			PhotoProduct previousPhoto = this.anchorPhoto;
			for (int i = 0; i < size; i++) {
				PhotoProduct photo = pagePhotos.get(i);
				if (!Utils.isSameMonth(previousPhoto.created, photo.created)) {
					photo.isShow = true;
					// Header entries carry productId -1 and the date of the photo after them.
					PhotoProduct empty = new PhotoProduct();
					empty.productId = -1;
					empty.created = photo.created;
					lastPhotos.add(empty);
				} else if (!Utils.isSameDay(previousPhoto.created, photo.created))
					photo.isShow = true;
				else
					photo.isShow = false;
				lastPhotos.add(photo);
				previousPhoto = photo;
			}
			this.photos = lastPhotos;
			break;
		case -1:
			// With a local version of 5, a reply of 7 that has photos stores 7 and inserts the
			// photos stamped with userId. A reply of 7 without photos returns before saving, so
			// the stored version stays 5.
			if (response.ver > request.ver) {
				List<PhotoProduct> list = response.photos;
				if (list == null || list.size() == 0)
					return;
				putInt("take_photo_" + request.userId, response.ver);
				int uid = request.userId;
				for (PhotoProduct p : list) {
					p.userId = uid;
				}
				photoDao.insertAll(list);
			}
			break;
		}
	}

	public void load(ApiCallback callback) {
		setRequest(this.request);
		super.execute(-1, callback);
	}

	/**
	 * anchorPhoto is the last shown photo and anchors the date grouping.
	 */
	public void loadBefore(ApiCallback callback,PhotoProduct anchorPhoto) {
		this.anchorPhoto = anchorPhoto;
		setRequest(this.request);
		super.execute(-2, callback);
	}

	public List<PhotoProduct> getLocalPhotos() {
		return photoDao.findByUserId(request.userId);
	}
	
	public List<PhotoProduct> getPhotos(){
		return photos;
	}
}
