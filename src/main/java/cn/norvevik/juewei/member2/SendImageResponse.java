/*
 * Reply to an image send, carrying the message's created value.
 */
package cn.norvevik.juewei.member2;

import cn.norvevik.juewei.net.ApiResponse;

public class SendImageResponse extends ApiResponse {

  public int created;

}
