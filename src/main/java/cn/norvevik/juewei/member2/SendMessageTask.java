/*
 * Sends a single chat message. Callers set fields on the public request and then call sendMessage,
 * which submits it under id -1. onSuccess keeps the reply so its created value can be read
 * afterwards.
 */
package cn.norvevik.juewei.member2;

import android.content.Context;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;

/**
 * 单个消息发送
 */
public class SendMessageTask
    extends
    SettingsApiCaller<SendMessageRequest, SendMessageResponse>
{

  /**
   * Created once and reused, so values from a previous send remain unless they are overwritten.
   */
  public SendMessageRequest request = new SendMessageRequest();

  public SendMessageResponse response;

  public SendMessageTask(Context context)
  {
    super(context);
  }

  @Override
  protected void onSuccess(int id, SendMessageRequest request, SendMessageResponse response)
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
  protected void onFailure(int id, SendMessageRequest request)
  {
  }

  public void sendMessage(ApiCallback callback)
  {
    super.setRequest(request);
    super.execute(-1, callback);
  }
}
