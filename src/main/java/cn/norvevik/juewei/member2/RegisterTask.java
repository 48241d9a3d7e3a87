/*
 * Registers or logs in a user and rebuilds local state from the reply. register picks up the
 * stored user's id and saved time node, adds the device MAC address, encrypts a non-empty password
 * and runs the request under id -1. When the reply's ret is 1, onSuccess copies formatted tag
 * strings onto the user, replaces all stored users with that user, resets the session and saves
 * the point counters. If the reply's time node is also newer, it stores notifications the same way
 * NotifyListTask does. The other methods wrap the user table.
 */
package cn.norvevik.juewei.member2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;

import cn.norvevik.crypto.PasswordEncryptor;
import cn.norvevik.juewei.db.dao.FriendDao;
import cn.norvevik.juewei.db.dao.LetterDao;
import cn.norvevik.juewei.db.dao.NotifyDao;
import cn.norvevik.juewei.db.dao.UserDao;
import cn.norvevik.juewei.db.entity.Conversation;
import cn.norvevik.juewei.db.entity.Message2;
import cn.norvevik.juewei.db.entity.NotifyUser;
import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.juewei.util.TagFormatter;
import cn.norvevik.juewei.util.Utils;

public class RegisterTask extends SettingsApiCaller<RegisterRequest, RegisterResponse> {

	private UserDao userDao;

	/**
	 * Holds any non-null reply, including ones whose ret is not 1, so getResultCode can report
	 * codes the server returns for failures.
	 */
	public RegisterResponse response;

	private NotifyDao notifyDao;

	private LetterDao messageDao;

	private FriendDao friendDao;

	/**
	 * The stored user's id until the response names the user who logged in.
	 */
	private int userId = 0;

	public RegisterTask(Context context) {
		super(context);
		userDao = new UserDao(context);
		notifyDao = new NotifyDao(context);
		messageDao = new LetterDao(context);
		friendDao = new FriendDao(context);
	}

	@Override
	protected void onSuccess(int id, RegisterRequest request, RegisterResponse response) {
		switch (id) {
		case -1: {
			if (response != null) {
				this.response = response;
				// Only ret 1 changes local data; response.user is dereferenced here, so it must be
				// present in that case.
				if (response.ret == 1) {
					response.user.attendLabels = TagFormatter.formatTags(response.attendLabels);
					response.user.attends = TagFormatter.formatTags(response.attends);
					response.user.attendlocations = TagFormatter.formatTags(response.attendlocations);
					response.user.productStreeLikes = TagFormatter.formatTags(response.productStreeLikes);
					response.user.productShowLikes = TagFormatter.formatTags(response.productShowLikes);

					// Clearing first leaves the new user as the only stored one.
					clearUsers();
					saveUser(response.user);
					UserSession.reset();
					// From here on, userId names the logged-in user, so the counters and time node
					// below are keyed to that user.
					userId = response.user.id;
					SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
					// commit writes synchronously; the keys are "fans" and "invite" followed by
					// the user id.
					sp.edit().putInt("fans" + userId, response.plusFansPointTimes)
							.putInt("invite" + userId, response.plusInvitePointTimes).commit();

					// request.timeNode stays 0 when no user was stored before, so any positive
					// node in the reply counts as newer.
					if (response.timeNode > request.timeNode) {
						// 更新通知
						putInt("notify" + userId, response.timeNode);
						List<Conversation> notifies = response.notifys;
						if (notifies != null && notifies.size() != 0) {
							int count = notifies.size();
							for (int i = 0; i < count; i++) {
								Conversation n = notifies.get(i);
								n.userId = userId;
								notifyDao.deleteNotify(n);
								if (n.type == 3 || n.type == 4) {
									List<Message2> messages = n.messages;
									if (messages != null && messages.size() != 0) {
										// Messages here are stamped with the session's user id,
										// read after the reset above, rather than with the userId
										// field.
										int uid = UserSession.getUserId(context);
										int lastCreated = messageDao.getLastCreated(n.sourceIds + "", uid + "");
										Message2 lastMsg = messages.get(0);
										lastMsg.desId = uid;
										// A gap of five whole minutes or less hides the time. For
										// example, 300 seconds gives isShowTime 0 and 400 seconds
										// gives 1.
										lastMsg.isShowTime = isWithinFiveMinutes(lastCreated, lastMsg.created) ? 0 : 1;
										for (int j = 1; j < messages.size(); j++) {
											Message2 msg = messages.get(j);
											msg.desId = uid;
											msg.isShowTime = isWithinFiveMinutes(lastMsg.created, msg.created) ? 0 : 1;
											if (msg.isShowTime == 1)
												lastMsg = msg;
										}
										messageDao.insertAll(messages);
									}
								}

								if (n.type == 6) {
									// Friend rows are replaced for each notification and linked to
									// it through notifyId.
									friendDao.deleteByNotifyId(n.id);
									List<NotifyUser> friends = n.friends;
									if (friends != null && friends.size() != 0) {
										for (NotifyUser f : friends) {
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
			}
		}
			break;
		}
	}

	@Override
	protected void onFailure(int id, RegisterRequest request) {
		switch (id) {
		case -1: {
			// Uses whichever userId was set last: the stored user's id from register, or the new
			// user's id after a success.
			request.timeNode = this.getInt("notify" + userId);
		}
			break;
		}
	}

	private boolean isWithinFiveMinutes(int prev, int curr) {
		// Truncating division means 359 seconds counts as 5 minutes and passes, while 360 counts
		// as 6 and fails.
		int mins = (int) Math.floor((curr - prev) / 60);
		if (mins <= 5) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The stored user's id is captured before sending, so the request asks from that user's time
	 * node.
	 */
	public void register(RegisterRequest request, ApiCallback callback) {
		User user = getCurrentUser();
		if (user != null) {
			userId = user.id;
			request.timeNode = this.getInt("notify" + userId);
		}
		request.macAddr = Utils.getMacAddress(context);
		super.setRequest(request);
		// Only a non-empty password is encrypted; an empty or null one is left unchanged.
		if (!TextUtils.isEmpty(request.password)) {
			request.password = PasswordEncryptor.encrypt(request.password);
		}
		super.execute(-1, callback);
	}

	public int updateAttends(User user) {
		return userDao.updateAttends(user);
	}

	public int getResultCode() {
		// Returns 0 until any reply is stored, otherwise the reply's ret.
		return response == null ? 0 : response.ret;
	}

	public void saveUser(User user) {
		// Called after clearUsers, so the row is inserted.
		userDao.insert(user);
	}

	public int updatePoint(User user) {
		return userDao.updatePoint(user);
	}

	public User getCurrentUser() {
		return userDao.findById("");
	}

	public int updateLevel(User user) {
		return userDao.updateLevel(user);
	}

	public void clearUsers() {
		userDao.deleteAll();
	}
}
