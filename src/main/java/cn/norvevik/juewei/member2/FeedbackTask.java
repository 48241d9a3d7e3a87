/*
 * Submits feedback and keeps the reply of the last successful call. sendFeedback builds the
 * request and runs it under id -1, which is the only id that onSuccess handles.
 */
package cn.norvevik.juewei.member2;

import android.content.Context;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;

public class FeedbackTask
    extends
    SettingsApiCaller<FeedbackRequest, FeedbackResponse>
{

  /**
   * Null until a submission succeeds; a failure leaves it unchanged.
   */
  public FeedbackResponse response;

  public FeedbackTask(Context context)
  {
    super(context);
  }

  @Override
  protected void onSuccess(int id, FeedbackRequest request, FeedbackResponse response)
  {
    // Only id -1 is stored, matching the id that sendFeedback runs under; any other id is ignored.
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
  protected void onFailure(int id, FeedbackRequest request)
  {
  }

  public void sendFeedback(int userId, String content, ApiCallback callback)
  {
    FeedbackRequest request = new FeedbackRequest(userId, content);
    super.setRequest(request);
    super.execute(-1, callback);
  }
}
