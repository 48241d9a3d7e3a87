/*
 * Login result. It carries the user, tag strings that are later formatted onto that user, pending
 * notifications with their time node, and point counters that are saved per user.
 */
package cn.norvevik.juewei.member2;

import java.util.List;

import cn.norvevik.juewei.db.entity.Conversation;
import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.net.ApiResponse;

public class RegisterResponse extends ApiResponse {

  public User user;

  public String attendLabels;

  public String attendlocations;

  public String attends;

  public List<Conversation> notifys;

  public int timeNode;

  public String productStreeLikes;

  public String productShowLikes;

  public int plusFansPointTimes;

  public int plusInvitePointTimes;

}
