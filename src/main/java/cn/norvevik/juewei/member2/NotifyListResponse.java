/*
 * Reply holding a list of notifications and the newest time node reported with them.
 */
package cn.norvevik.juewei.member2;

import java.util.List;

import cn.norvevik.juewei.db.entity.Conversation;
import cn.norvevik.juewei.net.ApiResponse;

public class NotifyListResponse extends ApiResponse {

  public List<Conversation> notifys;

  public int timeNode;

}
