/*
 * Request body that sends a phone number together with the identify code received for it, so the
 * code can be checked.
 */
package cn.norvevik.juewei.member2;

import cn.norvevik.juewei.net.ApiRequestV2;

public class ValidateCodeRequest extends ApiRequestV2 {

  @Override
  protected String getPath()
  {
    return "/member/validatecode.do?param=";
  }

  public String phone;

  public String identifyCode;

  @Override
  protected String toJson()
  {
    return toJson(this);
  }

  public ValidateCodeRequest(String phone, String identifyCode)
  {
    super();
    this.phone = phone;
    this.identifyCode = identifyCode;
  }
}
