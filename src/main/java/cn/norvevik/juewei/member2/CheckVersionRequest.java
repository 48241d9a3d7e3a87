/*
 * Request body for the version check call. It is serialized from its own public fields and sent to
 * the checkversion path.
 */
package cn.norvevik.juewei.member2;

import cn.norvevik.juewei.net.ApiRequestV2;

public class CheckVersionRequest extends ApiRequestV2 {

	public int appVer;

	public int platform;

	@Override
	protected String getPath() {
		return "/checkversion.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}

	/**
	 * The platform is always fixed to 1, so only the app version changes from call to call.
	 */
	public CheckVersionRequest(int appVer) {
		super();
		this.appVer = appVer;
		this.platform = 1;
	}
}
