/*
 * Fetches promotions for a place. Callers set province, city and area on the public request, call
 * load, and read getPromotions after a success. getPromotions returns null until a response
 * arrives, and also when the response has no list.
 */
package cn.norvevik.juewei.member;

import android.content.Context;

import cn.norvevik.juewei.db.entity.Activity2;
import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;

import java.util.List;

public class FoodCardLoader extends SettingsApiCaller<FoodCardRequest, FoodCardResponse>{

	public FoodCardRequest request = new FoodCardRequest();
	private FoodCardResponse response;
	
	public FoodCardLoader(Context context) {
		super(context);
	}
	
	@Override
	protected void onFailure(int mode, FoodCardRequest request) {
		
	}

	@Override
	protected void onSuccess(int mode, FoodCardRequest request, FoodCardResponse response) {
		this.response = response;
	}
	
	public void load(ApiCallback callback){
		setRequest(request);
		super.execute(-1, callback);
	}
	
	public List<Activity2> getPromotions(){
		return response != null ? response.promotions: null;
	}
}
