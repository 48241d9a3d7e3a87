/*
 * Sends an image message through the plain ApiCaller base. Callers fill in the public request
 * object and then call sendImage, which runs it under id -1 and keeps a successful reply.
 */
package cn.norvevik.juewei.member2;

import android.content.Context;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.ApiCaller;

public class SendImageTask
    extends
    ApiCaller<SendImageRequest, SendImageResponse>
{

  public SendImageResponse response;

  /**
   * A single request object is created per task and reused on every sendImage call; set sourceId
   * and destinationId before sending.
   */
  public SendImageRequest request = new SendImageRequest();

  public SendImageTask(Context context)
  {
    super(context);
  }

  @Override
  protected void onSuccess(int id, SendImageRequest request, SendImageResponse response)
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
  protected void onFailure(int id, SendImageRequest request)
  {
  }

  public void sendImage(ApiCallback callback)
  {
    super.setRequest(request);
    super.execute(-1, callback);
  }
}
