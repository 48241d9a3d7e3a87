/*
 * Reply carrying the Record entries of the time list.
 */
package cn.norvevik.juewei.member;

import cn.norvevik.juewei.net.ApiResponse;
import cn.norvevik.juewei.db.entity.Record;

import java.util.List;

public class TimeListResponse extends ApiResponse {
	public List<Record> times;
}
