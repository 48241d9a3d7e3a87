/*
 * Checks an identify code against a phone number and reports the outcome through getResultCode.
 * validateCode runs the request under id -1. A success stores the reply, and a failure on that id
 * clears it.
 */
package cn.norvevik.juewei.member2;

import android.content.Context;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;

public class ValidateCodeTask
    extends
    SettingsApiCaller<ValidateCodeRequest, ValidateCodeResponse>
{

  private ValidateCodeResponse response;

  public ValidateCodeTask(Context context)
  {
    super(context);
  }

  @Override
  protected void onSuccess(int id, ValidateCodeRequest request, ValidateCodeResponse response)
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
  protected void onFailure(int id, ValidateCodeRequest request)
  {
    if (id == -1)
    {
      // Clearing here makes getResultCode return 0 after a failure instead of a code from an
      // earlier call.
      this.response = null;
    }
  }

  public void validateCode(String phone, String identifyCode, ApiCallback callback)
  {
    ValidateCodeRequest request = new ValidateCodeRequest(phone, identifyCode);
    super.setRequest(request);
    super.execute(-1, callback);
  }

  public int getResultCode()
  {
    // 0 means no reply is held, either because none has arrived yet or because the last call
    // failed.
    return response == null ? 0 : response.ret;
  }
}
