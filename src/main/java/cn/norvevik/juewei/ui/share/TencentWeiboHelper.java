/*
 * Implements IWeiboHelper for Tencent Weibo and stores sign-in results in the "tencent_weibo"
 * preferences, which its TencentWeiboAPI also reads. authorize first tries the SDK route through
 * a_2 with a callback. It falls back to OauthActivity when onWeiBoNotInstalled or
 * onWeiboVersionMisMatch fires, or when the second call throws; the result of that activity must
 * be passed to authorizeCallback. The SDK route writes ACCESS_TOKEN, OPEN_ID, CLIENT_ID and
 * related keys, which TencentWeiboAPI adds to every request, while the web route copies the
 * returned extras as they are. Publishing, comments, friends and profile calls are forwarded to
 * that API object.
 */
package cn.norvevik.juewei.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.norvevik.juewei.db.entity.QqUser;
import cn.norvevik.jwdde.R;

import com.tencent.c.a.a.a.a.a_2;
import com.tencent.c.a.a.a.a.c;
import com.tencent.c.a.a.a.a.d;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Set;

public class TencentWeiboHelper implements IWeiboHelper {

    /**
     * Matched in authorizeCallback to pick out the web OAuth result.
     */
    public static final int TENCENT_WEIBO_OAUTH_REQUEST = 0x107E;
    private static final String PREFERENCES_NAME = "tencent_weibo";

    long appid;
    Context mContext;
    WeiboListener mListener;
    String appSecret;
    SharedPreferences pref;
    TencentWeiboAPI api;

    double lat, lng;

    public TencentWeiboHelper(Context context) {
        this.mContext = context;
        pref = mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        // The app key string must be a decimal number, or Long.valueOf throws
        // NumberFormatException and construction fails.
        appid = Long.valueOf(mContext.getResources().getString(R.string.tencent_app_key));
        appSecret = mContext.getResources().getString(R.string.tencent_app_key_sec);
        api = new TencentWeiboAPI(context, pref);
    }

    final void startWithWebOauth() {
        Intent intent = new Intent(mContext, OauthActivity.class);
        intent.putExtra("type", "tencent");
        intent.putExtra("title", mContext.getResources().getString(R.string.tencent_weibo));

        // Only an Activity can receive a result; from any other Context the page starts without
        // one, and authorizeCallback never sees it.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            activity.startActivityForResult(intent, TENCENT_WEIBO_OAUTH_REQUEST);
            activity.overridePendingTransition(0, 0);
        } else {
            mContext.startActivity(intent);
        }
    }

    @Override
    public void authorize(final WeiboListener listener) {
        // Kept for authorizeCallback, which reports the web OAuth outcome to this listener.
        mListener = listener;
        a_2.a(mContext.getApplicationContext(), appid, appSecret, new c() {

            @Override
            public void onAuthPassed(String name, d t) {
                Log.i("腾讯微博", "授权成功...");

                SharedPreferences.Editor editor = pref.edit();
                editor.putString("ACCESS_TOKEN", t.a);
                editor.putString("EXPIRES_IN", String.valueOf(t.b));
                editor.putString("OPEN_ID", t.d);
                editor.putString("OPEN_KEY", t.f);
                // NAME is the account name that getFriends sends, and CLIENT_ID becomes
                // oauth_consumer_key on every request.
                editor.putString("NAME", name);
                editor.putString("CLIENT_ID", String.valueOf(appid));
                // The authorization time is stored in seconds, the unit isAccessTokenValid adds
                // EXPIRES_IN to.
                long authorizeTime = System.currentTimeMillis() / 1000L;
                editor.putString("AUTHORIZETIME", String.valueOf(authorizeTime));
                //提交
                editor.commit();
                listener.onSuccess();
            }

            @Override
            public void onAuthFail(int result, String err) {
                listener.onFailure(err);

            }

            @Override
            public void onWeiBoNotInstalled() {
                // Both this case and the version mismatch case switch to web OAuth.
                startWithWebOauth();
            }

            @Override
            public void onWeiboVersionMisMatch() {
                startWithWebOauth();
            }

        });
        // Any exception from this second call also falls back to web OAuth.
        try {
            a_2.a(mContext, "");
        } catch (Exception e) {
            startWithWebOauth();
        }
    }

    @Override
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {

        if (requestCode == TENCENT_WEIBO_OAUTH_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                // Every extra is copied as a string under its own key; an extra that is not a
                // String reads back as null, and putString with null removes that key.
                Set<String> keys = extras.keySet();
                SharedPreferences.Editor editor = pref.edit();
                for (String key : keys) {
                    editor.putString(key, data.getStringExtra(key));
                }
                editor.commit();
                if (mListener != null)
                    mListener.onSuccess();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A result code other than RESULT_OK or RESULT_CANCELED is ignored without
                // notifying the listener.
                if (mListener != null)
                    mListener.onFailure(mContext.getResources().getString(R.string.oauth_cancel));
            }
        }

    }

    @Override
    public void clear() {
        // Drops every stored key, so isAccessTokenValid returns false until the next sign-in.
        pref.edit().clear().commit();
    }

    public void createComment(String content, WeiboListener listener) {
        api.comment(content, listener);
    }

    public String getAccessToken() {
        return pref.getString("ACCESS_TOKEN", "");
    }

    public void getFriendList(WeiboListener listener) {
        api.getFriends(listener);
    }

    public TencentFriendListResponse getFriendListResponse() {
        return api.mResponse;
    }

    @Override
    public String getName() {
        return pref.getString("NAME", "");
    }

    public String getNickName() {
        // "nick" is written by TencentWeiboAPI after a successful getUserinfo; before that it
        // reads as "".
        return pref.getString("nick", "");
    }

    @Override
    public String getOpenID() {
        return pref.getString("OPEN_ID", "");
    }

    @Override
    public String getPortrait() {
        return pref.getString("head", "");
    }

    @Override
    public String getProvider() {
        return "tencent";
    }

    public QqUser getTencentFriend() {
        return api.userInfo;
    }

    public void getUserinfo(WeiboListener listener) {
        api.getUserinfo(listener);
    }

    @Override
    public boolean isAccessTokenValid() {
        String access_token = pref.getString("ACCESS_TOKEN", "");
        String access_token_time = pref.getString("AUTHORIZETIME", "");
        String access_token_expire = pref.getString("EXPIRES_IN", "");
        long now = System.currentTimeMillis() / 1000L;
        boolean isExpired = false;
        // 授权时间和有效期都存在时才判断是否过期
        if (!TextUtils.isEmpty(access_token_expire) && !TextUtils.isEmpty(access_token_time)) {
            // Example: AUTHORIZETIME 1000 and EXPIRES_IN 600 with now at 1700 give 1600 < 1700, so
            // the token is expired; non-numeric values throw NumberFormatException.
            isExpired = (Long.valueOf(access_token_time) + Long.valueOf(access_token_expire) < now);

        }

        // When either time is missing, only a non-empty token is required.
        return ((!TextUtils.isEmpty(access_token)) && !isExpired);

    }

    public void publishImage(String status, InputStream imageStream, WeiboListener listener) {
        try {
            // Only an exception thrown by addPic itself triggers the text-only fallback.
            api.addPic(imageStream, status, lat, lng, listener);
        } catch (Exception e) {
            this.publishText(status, listener);
        }
    }

    @Override
    public void publishImage(String status, String imgPath, WeiboListener listener) {
        try {

            // A missing file falls back to a text-only post; the opened stream is handed to addPic
            // and is not closed here.
            api.addPic(new FileInputStream(imgPath), status, lat, lng, listener);
        } catch (FileNotFoundException e) {
            this.publishText(status, listener);
        }
    }

    @Override
    public void publishText(String status, WeiboListener listener) {
        api.add(status, lat, lng, listener);
    }

}
