/*
 * Request body asking for an identify code to be sent for a phone number, serialized from the
 * phone field.
 */
package cn.norvevik.juewei.member2;

import cn.norvevik.juewei.net.ApiRequestV2;

public class GetIdentifyCodeRequest extends ApiRequestV2 {

  public String phone;

  @Override
  protected String getPath()
  {
    return "/member/getidentifycode.do?param=";
  }

  @Override
  protected String toJson()
  {
    return toJson(this);
  }

  public GetIdentifyCodeRequest(String phone)
  {
    super();
    this.phone = phone;
  }
}
