/*
 * Sends Tencent Weibo open API calls for posting, commenting, the mutual-friend list and the
 * user's own profile. Each public method builds RequestParams, adds the shared auth parameters
 * read from the preferences it was given, and runs a WeiboTask that makes the HTTP call off the
 * main thread. The task checks the JSON "ret" field and stores what later calls need: the posted
 * id in preferences, mResponse, userInfo and "nick". It then tells the listener on the main
 * thread. The base URL can be replaced through the juewei.tencent.api system property, which is
 * read once when the class loads.
 */
package cn.norvevik.juewei.ui.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.util.Log;

import cn.norvevik.juewei.db.entity.QqUser;
import cn.norvevik.juewei.ui.share.IWeiboHelper.WeiboListener;
import cn.norvevik.juewei.util.GsonHolder;
import cn.norvevik.juewei.util.HttpClient2;
import cn.norvevik.juewei.util.RequestParams;

import org.json.JSONObject;

import java.io.InputStream;

public class TencentWeiboAPI {

    /** 接口地址, 可由系统属性juewei.tencent.api设置 */
    private static final String API_URL = System.getProperty("juewei.tencent.api", "https://open.t.qq.com/api/");
    /**
     * These endpoint strings also serve as result keys: WeiboTask compares its URL against these
     * constants to choose how to handle the response.
     */
    private static final String GET_INFO_URL = API_URL + "user/info";
    private static final String GET_FRIEND_URL = API_URL + "friends/mutual_list";
    private static final String POST_ADD_URL = API_URL + "t/add";
    private static final String POST_ADD_PIC_URL = API_URL + "t/add_pic";
    private static final String POST_COMMENT_URL = API_URL + "t/comment";
    private static final String TAG = "TencentWeiboAPI";
    // 访问类型
    private static final int GET = 1;
    /**
     * Request kinds for WeiboTask; the four-argument constructor defaults to POST.
     */
    private static final int POST = 2;

    SharedPreferences mPref;
    Context mContext;
    /**
     * userInfo and mResponse are filled on the background thread by a successful getUserinfo or
     * getFriends; read them only after the listener's onSuccess.
     */
    public QqUser userInfo;
    public TencentFriendListResponse mResponse;

    public TencentWeiboAPI(Context context, SharedPreferences prefs) {
        mPref = prefs;
        mContext = context;
    }

    /*
     * 每次发出调用时必须要的参数
     */
    private void addCommonParams(RequestParams params) {
        params.put("format", "json");
        params.put("oauth_version", "2.a");
        // These are the keys TencentWeiboHelper stores after SDK sign-in; before that they are
        // sent as empty strings.
        params.put("oauth_consumer_key", mPref.getString("CLIENT_ID", ""));
        params.put("access_token", mPref.getString("ACCESS_TOKEN", ""));
        params.put("openid", mPref.getString("OPEN_ID", ""));
        // Looks up the Wi-Fi address again on every request.
        params.put("clientip", getLocalIPAddress(mContext));
        params.put("scope", "all");
    }

    /**
     * 获取本地IP地址
     */
    @SuppressWarnings("deprecation")
    public static String getLocalIPAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int i = wifiInfo.getIpAddress();
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * 发布一条微博
     *
     * @param content 微博内容
     */
    public void add(String content, double lat, double lng, WeiboListener listener) {
        RequestParams params = new RequestParams();
        params.put("content", content);
        // Coordinates are sent as decimal strings; the default 0.0 goes out as "0.0".
        params.put("longitude", lng + "");
        params.put("latitude", lat + "");
        addCommonParams(params);
        new WeiboTask(this, POST_ADD_URL, params, listener).execute("");
    }

    /**
     * @param imgStream 微博图片
     * @param content   微博内容
     * @param lat       纬度
     * @param lng       经度
     * @param listener  发表结果监听
     */
    public void addPic(InputStream imgStream, String content, double lat, double lng, WeiboListener listener) {
        RequestParams params = new RequestParams();
        params.put("content", content);
        params.put("longitude", lng + "");
        params.put("latitude", lat + "");
        // The image is always labelled pic.png with type image/png, whatever the stream holds.
        params.put("pic", imgStream, "pic.png", "image/png");
        addCommonParams(params);
        new WeiboTask(this, POST_ADD_PIC_URL, params, listener).execute("");
    }

    /**
     * 对一条微博评论
     *
     * @param content  评论内容
     * @param listener 评论监听
     */
    public void comment(String content, WeiboListener listener) {
        RequestParams params = new RequestParams();
        params.put("content", content);
        // "id" is the post id saved after the last successful add or addPic, so the comment
        // targets that post; if no post was saved, reid is empty.
        params.put("reid", mPref.getString("id", ""));
        addCommonParams(params);
        new WeiboTask(this, POST_COMMENT_URL, params, listener).execute("");
    }

    /**
     * 查询互听好友列表
     */
    public void getFriends(WeiboListener listener) {
        RequestParams params = new RequestParams();
        params.put("name", mPref.getString("NAME", ""));
        // Asks for one page of up to 300 entries starting at 0; hasnext and nextstartpos are never
        // used to fetch more.
        params.put("startindex", "0");
        params.put("reqnum", "300");
        addCommonParams(params);
        new WeiboTask(this, GET, GET_FRIEND_URL, params, listener).execute("");
    }

    /**
     * 获取自己的用户信息
     */
    public void getUserinfo(WeiboListener listener) {
        RequestParams params = new RequestParams();
        addCommonParams(params);
        new WeiboTask(this, GET, GET_INFO_URL, params, listener).execute("");
    }

    /**
     * 腾讯微博请求调用
     */
    static class WeiboTask extends AsyncTask<String, Void, Throwable> {

        final TencentWeiboAPI api;
        RequestParams _params;
        String _url;
        WeiboListener _listener;
        int accessMethod;

        WeiboTask(TencentWeiboAPI api, int _accessMethod, String url, RequestParams params, WeiboListener listener) {
            this.api = api;
            _url = url;
            _params = params;
            _listener = listener;
            accessMethod = _accessMethod;
        }

        WeiboTask(TencentWeiboAPI api, String url, RequestParams params, WeiboListener listener) {
            this.api = api;
            _url = url;
            _params = params;
            _listener = listener;
            accessMethod = TencentWeiboAPI.POST;
        }

        @Override
        protected Throwable doInBackground(String... params) {
            Throwable tr = null;
            String ret = "";
            try {
                // An accessMethod other than GET or POST leaves ret empty, so the JSONObject parse
                // below throws and the listener gets a failure.
                if (accessMethod == POST) {
                    ret = HttpClient2.post(_url, _params);
                } else if (accessMethod == GET) {
                    ret = HttpClient2.get(_url, _params);
                }
                Log.i(TAG, _url);
                JSONObject response = new JSONObject(ret);
                // A non-zero "ret" becomes a failure that carries the server's "msg" text.
                if (response.getInt("ret") != 0) {
                    throw new RuntimeException(response.optString("msg"));
                }
                if (_url.equals(GET_FRIEND_URL)) {
                    api.mResponse = null;
                    // Gson maps the whole response onto TencentFriendListResponse, replacing the
                    // previous list.
                    api.mResponse = GsonHolder.getGson().fromJson(ret, TencentFriendListResponse.class);
                } else if (_url.equals(POST_ADD_URL) || _url.equals(POST_ADD_PIC_URL)) {
                    // Stores the new post's id for comment to use as reid; if the data object is
                    // absent, jobj is null, the next line throws, and a failure is reported.
                    JSONObject jobj = response.optJSONObject("data");
                    String id = jobj.optString("id");
                    api.mPref.edit().putString("id", id).commit();
                } else if (_url.equals(GET_INFO_URL)) {
                    api.userInfo = null;
                    api.userInfo = new QqUser();
                    // The body is parsed again just for its data object; each optString falls back
                    // to "" when a field is absent.
                    JSONObject info = new JSONObject(ret).optJSONObject("data");
                    api.userInfo.id = info.optString("openid");
                    api.userInfo.nickname = info.optString("nick");
                    api.userInfo.accountname = info.optString("name");
                    api.userInfo.head = info.optString("head");
                    api.userInfo.introduction = info.optString("introduction");
                    api.userInfo.location = info.optString("location");
                    api.userInfo.sex = info.optInt("sex");
                    api.userInfo.birth_year = info.optString("birth_year");
                    api.userInfo.birth_month = info.optString("birth_month");
                    api.userInfo.birth_day = info.optString("birth_day");
                    // Saved so that TencentWeiboHelper.getNickName can return the nickname later.
                    api.mPref.edit().putString("nick", api.userInfo.nickname).commit();
                }
            } catch (Throwable e) {
                // Every Throwable, including Errors, is caught and handed to onPostExecute instead
                // of ending the worker thread.
                tr = e;
                // The message can be null here, since some exceptions carry none.
                Log.e(TAG, String.valueOf(e.getMessage()));
            }

            return tr;
        }

        @Override
        protected void onPostExecute(Throwable result) {
            // Runs on the main thread; with a null listener the outcome is dropped.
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
