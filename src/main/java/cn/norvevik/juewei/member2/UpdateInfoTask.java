/*
 * Sends a profile update to the server and, separately, writes a user to the local table.
 * updateInfo runs the request built by the caller under id -1 and stores a successful reply.
 * saveUser does not depend on that call, so the caller decides when to persist changes locally.
 */
package cn.norvevik.juewei.member2;

import android.content.Context;

import cn.norvevik.juewei.db.dao.UserDao;
import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;

public class UpdateInfoTask
    extends
    SettingsApiCaller<UpdateInfoRequest, UpdateInfoResponse>
{

  private UserDao userDao;

  /**
   * Null until an update succeeds; a failure leaves it unchanged.
   */
  public UpdateInfoResponse response;

  public UpdateInfoTask(Context context)
  {
    super(context);
    userDao = new UserDao(context);
  }

  @Override
  protected void onSuccess(int id, UpdateInfoRequest request, UpdateInfoResponse response)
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
  protected void onFailure(int id, UpdateInfoRequest request)
  {
  }

  public void updateInfo(UpdateInfoRequest request, ApiCallback callback)
  {
    super.setRequest(request);
    super.execute(-1, callback);
  }

  public int saveUser(User user)
  {
    // Updates the existing user row rather than inserting one, and returns the DAO's result.
    return userDao.updateUser(user);
  }
}
