/*
 * Reply to a sent message, carrying its created value.
 */
package cn.norvevik.juewei.member2;

import cn.norvevik.juewei.net.ApiResponse;

public class SendMessageResponse extends ApiResponse {

  public int created;

}
