/*
 * Serves a user's want-to-eat list in two modes. load (code -1) syncs the local table against a
 * version stored under "want_eat_" plus the user id. loadBefore (code -2) turns an older page into
 * a display list with month headers. Callers set request.userId and request.ver before load,
 * because the sync compares the reply's ver with request.ver.
 */
package cn.norvevik.juewei.member;

import android.content.Context;
import android.text.TextUtils;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;
import cn.norvevik.juewei.db.dao.WantProductDao;
import cn.norvevik.juewei.db.entity.WantProduct;
import cn.norvevik.juewei.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LikeEatLoader extends SettingsApiCaller<LikeEatRequest, LikeEatResponse> {

	public LikeEatRequest request;
	private WantProductDao wantDao;
	private List<WantProduct> likes;
	/**
	 * Last like already on screen; grouping of an older page starts comparing dates from it, so
	 * loadBefore sets it before the request runs.
	 */
	private WantProduct anchorLike;

	public LikeEatLoader(Context context) {
		super(context);
		wantDao = new WantProductDao(context);
		request = new LikeEatRequest();

	}

	@Override
	protected void onFailure(int requestCode, LikeEatRequest request) {
		// On failure the request's version is reset: to -1 after an older page, or back to the
		// stored version after a sync.
		switch (requestCode) {
		case -2: // 加载更早的记录
			request.ver = -1;
			break;
		case -1: // 按本地版本号同步
			request.ver = getInt("want_eat_" + request.userId);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onSuccess(int requestCode, LikeEatRequest request,
			LikeEatResponse response) {
		if (response == null)
			return;
		switch (requestCode) {
		case -2:
			List<WantProduct> likes = response.likes;
			if (likes == null || likes.isEmpty()) {
				this.likes = null;
				this.anchorLike = null;
				return;
			}
			List<WantProduct> lastLikes = new ArrayList<WantProduct>();
			int size = likes.size();
			// Each like is compared with the one before it, starting from the anchor. For example,
			// an anchor of 3 March and a page of 3 Mar, 1 Mar, 27 Feb gives [3 Mar hidden, 1 Mar
			// shown, header 27 Feb, 27 Feb shown].
			WantProduct previousLike = this.anchorLike;
			for (int i = 0; i < size; i++) {
				WantProduct like = likes.get(i);
				if (!Utils.isSameMonth(previousLike.created, like.created)) {
					like.isShow = true;
					// A month change inserts a header entry, marked by productId -1 and dated like
					// the entry that follows it.
					WantProduct empty = new WantProduct();
					empty.productId = -1;
					empty.created = like.created;
					lastLikes.add(empty);
				} else if (!Utils.isSameDay(previousLike.created, like.created))
					like.isShow = true;
				else
					like.isShow = false;
				lastLikes.add(like);
				previousLike = like;
			}
			this.likes = lastLikes;
			break;
		case -1:
			// Only a newer server version starts a sync. With a local version of 5, a reply of 7
			// stores 7 and applies the changes, while a reply of 5 changes nothing. The version is
			// saved before the empty-list check.
			if (response.ver > request.ver) {
				putInt("want_eat_" + request.userId, response.ver);
				// Deletions run before inserts so a reinserted id survives, and also when no like
				// comes with them.
				if (!TextUtils.isEmpty(response.dels)) {
					wantDao.deleteByIdsCsv(response.dels);
				}
				List<WantProduct> list = response.likes;
				if (list == null || list.size() == 0)
					return;
				int uid = request.userId;
				for (WantProduct w : list) {
					// Rows are stamped with the requesting user so that getLocalLikes, which
					// filters by userId, finds them.
					w.userId = uid;
				}
				wantDao.insertAll(response.likes);
			}
			break;
		}
	}

	public void load(ApiCallback callback) {
		setRequest(this.request);
		super.execute(-1, callback);
	}

	/**
	 * anchorLike is the last shown like and anchors the date grouping.
	 */
	public void loadBefore(ApiCallback callback, WantProduct anchorLike) {
		this.anchorLike = anchorLike;
		setRequest(this.request);
		super.execute(-2, callback);
	}

	public List<WantProduct> getLocalLikes() {
		return wantDao.findByUserId(request.userId);
	}

	public List<WantProduct> getLikes() {
		return likes;
	}
}
