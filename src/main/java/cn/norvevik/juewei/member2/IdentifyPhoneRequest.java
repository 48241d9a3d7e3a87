/*
 * Request body asking the server to identify a phone number, serialized from the phone field.
 */
package cn.norvevik.juewei.member2;

import cn.norvevik.juewei.net.ApiRequestV2;

public class IdentifyPhoneRequest extends ApiRequestV2 {

  public String phone;

  @Override
  protected String getPath()
  {
    return "/member/identifyphone.do?param=";
  }

  @Override
  protected String toJson()
  {
    return toJson(this);
  }

  public IdentifyPhoneRequest(String phone)
  {
    super();
    this.phone = phone;
  }
}
