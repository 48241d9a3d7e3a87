/*
 * Sends a follow-or-unfollow request for a user and a target id, and keeps the server's reply.
 * attend builds the request and runs it with code -1, onSuccess stores the response, and
 * getResultCode reads its ret. saveUser writes a user's follow state to the local database, apart
 * from the network call.
 */
package cn.norvevik.juewei.member;

import android.content.Context;

import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;
import cn.norvevik.juewei.db.dao.UserDao;
import cn.norvevik.juewei.db.entity.User;

public class AttendLoader extends SettingsApiCaller<AttendRequest, AttendResponse>{
	public UserDao userDao;
	
	public AttendResponse response = new AttendResponse();
	
	public AttendLoader(Context context){
		super(context);
		userDao = new UserDao(context);
	}
	
	public void attend(int userId,int destinationId,int type,ApiCallback callback){
		setRequest(new AttendRequest(userId, destinationId, type));
		super.execute(-1, callback);
	}

	@Override
	protected void onFailure(int requestCode, AttendRequest content) {
		
	}

	@Override
	protected void onSuccess(int requestCode, AttendRequest content,
			AttendResponse response) {
		this.response = response;
	}
	
	public void saveUser(User u) {
		userDao.updateAttends(u);
	}

	public int getResultCode() {
		// Because response starts as an empty AttendResponse, this returns that object's ret
		// before any success, and 0 only when onSuccess stored a null reply.
		return response == null ? 0 : response.ret;
	}
	
}
