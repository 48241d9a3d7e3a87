/*
 * Requests an identify code for a phone number and reports the result through getResultCode.
 * getIdentifyCode runs the request under id -1, onSuccess stores the reply for that id, and
 * getResultCode reads its ret.
 */
package cn.norvevik.juewei.member2;

import android.content.Context;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;

public class GetIdentifyCodeTask
    extends
    SettingsApiCaller<GetIdentifyCodeRequest, GetIdentifyCodeResponse>
{

  /**
   * Private, so getResultCode is the only way to read it; it stays null until a call succeeds.
   */
  private GetIdentifyCodeResponse response;

  public GetIdentifyCodeTask(Context context)
  {
    super(context);
  }

  @Override
  protected void onSuccess(int id, GetIdentifyCodeRequest request, GetIdentifyCodeResponse response)
  {
    switch (id)
    {
      case -1:
      {
        this.response = response;
      }
      break;
    }
  }

  @Override
  protected void onFailure(int id, GetIdentifyCodeRequest request)
  {
  }

  public void getIdentifyCode(String phone, ApiCallback callback)
  {
    GetIdentifyCodeRequest request = new GetIdentifyCodeRequest(phone);
    super.setRequest(request);
    super.execute(-1, callback);
  }

  public int getResultCode()
  {
    // Returns 0 while no reply is stored, so 0 also means the call has not yet succeeded;
    // otherwise it returns the reply's ret.
    return response == null ? 0 : response.ret;
  }
}
