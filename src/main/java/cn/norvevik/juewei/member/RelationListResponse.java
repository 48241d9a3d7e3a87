/*
 * Reply holding the user summaries that RelationListLoader.getUsers returns.
 */
package cn.norvevik.juewei.member;

import cn.norvevik.juewei.db.entity.UserSummary;
import cn.norvevik.juewei.net.ApiResponse;

import java.util.List;

public class RelationListResponse extends ApiResponse {
	public List<UserSummary> users;
}
