/*
 * Checks a phone number with the server and exposes the reply's ret through getResultCode.
 * identifyPhone runs the request under id -1, and onSuccess keeps the reply only for that id.
 */
package cn.norvevik.juewei.member2;

import android.content.Context;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;

public class IdentifyPhoneTask
    extends
    SettingsApiCaller<IdentifyPhoneRequest, IdentifyPhoneResponse>
{

  /**
   * Null until the first success; a failure does not clear a code stored earlier.
   */
  private IdentifyPhoneResponse response;

  public IdentifyPhoneTask(Context context)
  {
    super(context);
  }

  @Override
  protected void onSuccess(int id, IdentifyPhoneRequest request, IdentifyPhoneResponse response)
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
  protected void onFailure(int id, IdentifyPhoneRequest request)
  {
  }

  public void identifyPhone(String phone, ApiCallback callback)
  {
    IdentifyPhoneRequest request = new IdentifyPhoneRequest(phone);
    super.setRequest(request);
    super.execute(-1, callback);
  }

  public int getResultCode()
  {
    // Returns 0 when nothing is stored, otherwise the ret of the last successful reply.
    return response == null ? 0 : response.ret;
  }
}
