/*
 * Wraps Sina Weibo REST calls. Each public method reads the token and ids from the
 * SharedPreferences given to the constructor, builds RequestParams and runs a WeiboTask. The task
 * sends the request off the main thread and treats any reply with an error field as a failure. It
 * stores results by URL: user info into userInfo and the preferences, the friend list into
 * mResponse, and a new status id into the id preference. createComment reads that id, so it
 * targets the last status posted or uploaded here.
 */
package cn.norvevik.juewei.ui.share;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import cn.norvevik.juewei.db.entity.SinaUser;
import cn.norvevik.juewei.ui.share.IWeiboHelper.WeiboListener;
import cn.norvevik.juewei.util.GsonHolder;
import cn.norvevik.juewei.util.HttpClient2;
import cn.norvevik.juewei.util.RequestParams;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * 封装了新浪微博Api
 */
public class SinaWeiboAPI {
	private static final String TAG = "SinaWeiboAPI";
	
	/**
	 * The background task fills these fields, and each call replaces the previous value. Read them
	 * only once onSuccess has fired.
	 */
	public SinaUser userInfo;
	public SinaFriendListResponse mResponse;
	
	SharedPreferences mPref;
	
	SinaWeiboAPI(SharedPreferences pref) {
		mPref = pref;
	}
	
	/** 接口地址, 可由系统属性juewei.sina.api / juewei.sina.upload设置 */
	private static final String API_URL = System.getProperty("juewei.sina.api", "https://api.weibo.com/2/");
	private static final String UPLOAD_API_URL = System.getProperty("juewei.sina.upload", "https://upload.api.weibo.com/2/");
	private static final String POST_UPDATE_URL = API_URL + "statuses/update.json";
	private static final String POST_UPLOAD_URL = UPLOAD_API_URL + "statuses/upload.json";
	private static final String GET_FRIEND_URL = API_URL + "friendships/friends/bilateral.json";
	private static final String GET_USERINFO_URL = API_URL + "users/show.json";
	private static final String CREATE_COMMENT_URL = API_URL + "comments/create.json";
	
	private static final String METHOD_POST = "post";
	private static final String METHOD_GET = "get";
	
	/**
	 * 发微博
	 * @param message 要发的内容
	 */
	public void update(String message, double lat, double lng, WeiboListener listener) {
		RequestParams params = new RequestParams();
		// A missing token is sent as an empty string. Coordinates are sent as decimal text, so
		// 31.2 becomes "31.2".
		params.put("access_token", mPref.getString("token", ""));
		params.put("status", message);
		params.put("lat", "" + lat);
		params.put("long", "" + lng);
		
		new WeiboTask(this, METHOD_POST, POST_UPDATE_URL, params, listener).execute("");
	}
	
	public void upload(InputStream is, String message, double lat, double lng, WeiboListener listener) {
		RequestParams params = new RequestParams();
		params.put("access_token", mPref.getString("token", ""));
		params.put("status", message);
		params.put("lat", "" + lat);
		params.put("long", "" + lng);
		// The stream is sent as the pic part, named news_image, with type image/png.
		params.put("pic", is, "news_image", "image/png");
		
		new WeiboTask(this, METHOD_POST, POST_UPLOAD_URL, params, listener).execute("");
	}
	
	/**
	 * 获取新浪好友列表
	 */
	public void getFriends(WeiboListener listener) {
		RequestParams params = new RequestParams();
		params.put("access_token", mPref.getString("token", ""));
		params.put("uid", mPref.getString("uid", ""));
		// Asks for up to 180 users in one call; a missing uid is sent as an empty string.
		params.put("count", "180");
		
		new WeiboTask(this, METHOD_GET, GET_FRIEND_URL, params, listener).execute("");
	}
	
	/**
	 * 获取新浪用户信息
	 */
	public void getUserinfo(WeiboListener listener) {
		RequestParams params = new RequestParams();
		params.put("access_token", mPref.getString("token", ""));
		params.put("uid", mPref.getString("uid", ""));
		
		new WeiboTask(this, METHOD_GET, GET_USERINFO_URL, params, listener).execute("");
	}
	
	/**
	 * 创建新浪微博评论
	 * @param comment 评论内容
	 */
	public void createComment(String comment, WeiboListener listener) {
		RequestParams params = new RequestParams();
		params.put("access_token", mPref.getString("token", ""));
		params.put("comment", comment);
		// Uses the id stored by the last successful update or upload, or 0 if none has been
		// stored.
		params.put("id", "" + mPref.getLong("id", 0));
		
		new WeiboTask(this, METHOD_POST, CREATE_COMMENT_URL, params, listener).execute("");
	}

	/**
	 * AsyncTask to run a weibo operation.
	 */
	static class WeiboTask extends AsyncTask<String, Void, Throwable> {
		String _method;
		String _url;
		RequestParams _params;
		WeiboListener _listener;

		/**
		 * This is the owning API whose fields and preferences the task writes.
		 */
		final SinaWeiboAPI sinaApi;

		WeiboTask(SinaWeiboAPI api, String method, String url, RequestParams params, WeiboListener listener) {
			sinaApi = api;
			_method = method;
			_url = url;
			_params = params;
			_listener = listener;
		}

		@Override
		protected Throwable doInBackground(String... params) {
			try {
				String response;

				if (SinaWeiboAPI.METHOD_POST.equals(_method)) {
					response = HttpClient2.post(_url, _params);
				} else {
					response = HttpClient2.get(_url, _params);
				}

				JSONObject result = new JSONObject(response);

				// With a null fallback, optString returns null only when the key is absent, so any
				// error field fails the task.
				String error = result.optString("error", null);
				if (error != null) throw new Exception("Error in SinaWeiboApi:" + error);

				// Results are routed by comparing the request URL with the constants, so a new URL
				// needs a matching branch here.
				if (SinaWeiboAPI.GET_USERINFO_URL.equals(_url)) {
					sinaApi.userInfo = null;
					sinaApi.userInfo  = GsonHolder.getGson().fromJson(response, SinaUser.class);

					String screen_name = result.optString("screen_name");
					// Each profile field is written with its own commit, and commit writes
					// synchronously on this background thread.
					sinaApi.mPref.edit().putString("screen_name", screen_name).commit();

					String name2 = result.optString("name");
					sinaApi.mPref.edit().putString("name", name2).commit();

					String profile_image_url = result.optString("avatar_large");
					sinaApi.mPref.edit().putString("profile_image_url", profile_image_url).commit();

					String avatar_large = result.optString("avatar_large");
					sinaApi.mPref.edit().putString("avatar_large", avatar_large).commit();
				} else if (SinaWeiboAPI.GET_FRIEND_URL.equals(_url)) {
					sinaApi.mResponse = null;
					sinaApi.mResponse = GsonHolder.getGson().fromJson(response, SinaFriendListResponse.class);
					Log.e(TAG,""+response);
				} else if (SinaWeiboAPI.POST_UPDATE_URL.equals(_url)
						|| SinaWeiboAPI.POST_UPLOAD_URL.equals(_url)) {
					// optLong gives 0 when the reply has no id.
					long id = result.optLong("id");
					sinaApi.mPref.edit().putLong("id", id).commit();
				}
			} catch (Throwable e) {
				// A Throwable with no message is logged as "null".
				Log.e(TAG, "" + e.getMessage());
				return e;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Throwable result) {
			if (_listener != null) {
				if (result != null) {
					_listener.onFailure(result.getMessage());
				} else {
					_listener.onSuccess();
				}
			}
		}

	}
}
