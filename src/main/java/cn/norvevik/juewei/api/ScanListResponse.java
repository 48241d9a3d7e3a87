/*
 * Reply with like and comment totals and the visiting users as VisitorRecord entries.
 */
package cn.norvevik.juewei.api;

import cn.norvevik.juewei.db.entity.VisitorRecord;
import cn.norvevik.juewei.net.ApiResponse;

import java.util.List;

public class ScanListResponse extends ApiResponse {
    public int likeSum;
    public int commentSum;
    public List<VisitorRecord> users;

}
