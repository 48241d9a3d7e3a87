/*
 * Posts the public EatRequest, which callers fill before calling load, and keeps the reply so
 * getResultCode can report its ret. getResultCode gives 0 before any success. save writes a dish's
 * eat state and description to the local database and returns the DAO's result.
 */
package cn.norvevik.juewei.member;

import android.content.Context;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;
import cn.norvevik.juewei.db.dao.WantProductDao;
import cn.norvevik.juewei.db.entity.WantProduct;

public class EatLoader extends SettingsApiCaller<EatRequest, EatResponse> {

	public EatRequest request;
	private WantProductDao wantDao;
	private EatResponse response;

	public EatLoader(Context context) {
		super(context);
		wantDao = new WantProductDao(context);
		request = new EatRequest();
	}

	public int save(WantProduct w) {
		return wantDao.updateEatAndDesc(w);
	}

	@Override
	protected void onFailure(int requestCode, EatRequest request) {

	}

	@Override
	protected void onSuccess(int requestCode, EatRequest request,
			EatResponse result) {
		response = result;
	}

	public void load(ApiCallback callback) {
		setRequest(request);
		super.execute(-1, callback);
	}

	public int getResultCode() {
		return response == null ? 0 : response.ret;
	}

}
