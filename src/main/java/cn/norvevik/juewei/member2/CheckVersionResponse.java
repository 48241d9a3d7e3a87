/*
 * Reply to the version check, carrying the upgrade details as an UpdateInfo entity.
 */
package cn.norvevik.juewei.member2;

import cn.norvevik.juewei.db.entity.UpdateInfo;
import cn.norvevik.juewei.net.ApiResponse;

public class CheckVersionResponse extends ApiResponse {
	public UpdateInfo upgrade;
}
