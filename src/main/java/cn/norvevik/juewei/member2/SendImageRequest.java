/*
 * Request body naming the sender and receiver of an image, built on ApiRequest rather than
 * ApiRequestV2.
 */
package cn.norvevik.juewei.member2;

import cn.norvevik.juewei.net.ApiRequest;

public class SendImageRequest extends ApiRequest {

  public int sourceId;

  public int destinationId;

  public SendImageRequest()
  {
    super();
  }

  @Override
  protected String getPath()
  {
    return "/member/sendimg.do?param=";
  }

  @Override
  protected String toJson()
  {
    return toJson(this);
  }
}
