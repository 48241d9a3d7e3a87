/*
 * Fetches a user's notifications incrementally and mirrors them into local tables. loadNotifyList
 * records the user id, sends the time node saved under the key "notify" plus that id, and runs the
 * request under id -1. On success with a newer node, onSuccess saves that node and handles each
 * notification: it replaces the stored row, stores chat messages for types 3 and 4, and stores
 * friend rows for type 6. onSuccess and onFailure both read the userId set by loadNotifyList, so
 * that method must run first. The remaining methods read or update the local notification table
 * directly.
 */
package cn.norvevik.juewei.member2;

import android.content.Context;

import java.util.List;

import cn.norvevik.juewei.db.dao.FriendDao;
import cn.norvevik.juewei.db.dao.LetterDao;
import cn.norvevik.juewei.db.dao.NotifyDao;
import cn.norvevik.juewei.db.entity.Conversation;
import cn.norvevik.juewei.db.entity.Message2;
import cn.norvevik.juewei.db.entity.NotifyUser;
import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;

public class NotifyListTask
    extends
    SettingsApiCaller<NotifyListRequest, NotifyListResponse>
{

  private NotifyDao notifyDao;

  private LetterDao messageDao;

  private FriendDao friendDao;

  /**
   * Set only by loadNotifyList; it builds the key for the saved time node and stamps incoming
   * notifications and messages.
   */
  private int userId;

  public NotifyListTask(Context context)
  {
    super(context);
    notifyDao = new NotifyDao(context);
    this.messageDao = new LetterDao(context);
    friendDao = new FriendDao(context);
  }

  @Override
  protected void onSuccess(int id, NotifyListRequest request, NotifyListResponse response)
  {
    switch (id)
    {
      case -1:
      {
        // A reply whose node is not newer than the one sent is ignored, so the saved node only
        // moves forward.
        if (response != null && response.timeNode > request.timeNode)
        {
          putInt("notify" + userId, response.timeNode);
          List<Conversation> notifies = response.notifys;
          if (notifies != null && notifies.size() != 0)
          {
            int count = notifies.size();
            for (int i = 0; i < count; i++)
            {
              Conversation n = notifies.get(i);
              n.userId = userId;
              // Deleting here, before the batch insert at the end, replaces any stored copy of
              // this notification.
              notifyDao.deleteNotify(n);
              if (n.type == 3 || n.type == 4)
              {
                List<Message2> messages = n.messages;
                if (messages != null && messages.size() != 0)
                {
                  // Latest created time already stored for this conversation; it is the baseline
                  // for the first new message.
                  int lastCreated = messageDao.getLastCreated(n.sourceIds + "", userId + "");
                  Message2 lastMsg = messages.get(0);
                  lastMsg.desId = userId;
                  // Example: a lastCreated of 1000 and a created of 1200 give 200 seconds, or 3
                  // minutes, so isShowTime is 0. A created of 1400 gives 6 minutes, so isShowTime
                  // is 1.
                  lastMsg.isShowTime = isWithinFiveMinutes(lastCreated, lastMsg.created) ? 0 : 1;
                  for (int j = 1; j < messages.size(); j++)
                  {
                    Message2 msg = messages.get(j);
                    msg.desId = userId;
                    // Each later message is compared with the last message that showed a time, not
                    // with the one just before it. lastMsg starts as the first message even when
                    // that message shows no time.
                    msg.isShowTime = isWithinFiveMinutes(lastMsg.created, msg.created) ? 0 : 1;
                    if (msg.isShowTime == 1)
                    {
                      lastMsg = msg;
                    }
                  }
                  messageDao.insertAll(messages);
                }
              }

              if (n.type == 6)
              {
                // Friend rows for this notification are cleared and then reinserted with notifyId
                // set, which links them back to it.
                friendDao.deleteByNotifyId(n.id);
                List<NotifyUser> friends = n.friends;
                if (friends != null && friends.size() != 0)
                {
                  for (NotifyUser f : friends)
                  {
                    f.notifyId = n.id;
                  }
                  friendDao.insertAll(friends);
                }
              }
            }
            notifyDao.insertAll(notifies);
          }
        }
      }
      break;
    }
  }

  @Override
  protected void onFailure(int id, NotifyListRequest request)
  {
    switch (id)
    {
      case -1:
      {
        // Puts the request's node back to the value saved for the current user.
        request.timeNode = this.getInt("notify" + userId);
      }
      break;
    }
  }

  private boolean isWithinFiveMinutes(int prev, int curr)
  {
    // Integer division truncates before floor runs, so a gap of 359 seconds counts as 5 minutes
    // and passes, while 360 counts as 6 and fails. A negative gap also counts as within five
    // minutes.
    int mins = (int) Math.floor((curr - prev) / 60);
    if (mins <= 5)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public int markAsRead(Conversation notify)
  {
    return notifyDao.markAsRead(notify);
  }

  public int markAllAsRead(List<Conversation> notifies)
  {
    return notifyDao.markAllAsRead(notifies);
  }

  public List<Conversation> loadNotifies(int type, int userId)
  {
    // Type 0 loads every notification of the user; any other value filters by that type.
    return type == 0 ? notifyDao.queryByUserId(userId) : notifyDao.queryByTypeAndUserId(type, userId);
  }

  public void loadNotifyList(int userId, ApiCallback callback)
  {
    this.userId = userId;
    NotifyListRequest request = new NotifyListRequest(userId);
    request.timeNode = this.getInt("notify" + userId);
    super.setRequest(request);
    super.execute(-1, callback);
  }

  public void deleteNotifies(String idsCsv)
  {
    // idsCsv is a comma-separated id list passed straight to the DAO.
    notifyDao.deleteByIdsCsv(idsCsv);
  }

}
