/*
 * Request body for fetching a user's notifications newer than a time node, serialized from userId
 * and timeNode.
 */
package cn.norvevik.juewei.member2;

import cn.norvevik.juewei.net.ApiRequestV2;

public class NotifyListRequest extends ApiRequestV2 {

  public int userId;

  /**
   * The constructor leaves this at 0; the task fills it from the last saved node before sending.
   */
  public int timeNode;

  @Override
  protected String getPath()
  {
    return "/member/notifylist.do?param=";
  }

  @Override
  protected String toJson()
  {
    return toJson(this);
  }

  public NotifyListRequest(int userId)
  {
    super();
    this.userId = userId;
  }
}
