/*
 * Loads following, fan or supporter lists; which one is fetched depends on the path set on the
 * RelationListRequest given to load. onSuccess keeps the reply and getUsers reads it.
 */
package cn.norvevik.juewei.member;

import android.content.Context;

import cn.norvevik.juewei.db.entity.UserSummary;
import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载关注、粉丝、支持别人的人列表
 *
 */
public class RelationListLoader extends SettingsApiCaller<RelationListRequest, RelationListResponse>{
	public RelationListResponse response = new RelationListResponse();
	
	public RelationListLoader(Context context){
		super(context);
	}
	
	@Override
	protected void onFailure(int requestCode, RelationListRequest request) {
		
	}

	@Override
	protected void onSuccess(int requestCode, RelationListRequest content,
			RelationListResponse response) {
		this.response = response;
	}
	
	public void load(RelationListRequest request,ApiCallback callback){
		setRequest(request);
		super.execute(-1,callback);
	}
	
	public List<UserSummary> getUsers(){
		// Never returns null. A missing response or list yields a fresh empty list, so adding to
		// that list changes nothing stored.
		return (response == null || response.users == null) ? new ArrayList<UserSummary>() : response.users;
	}
}
