/*
 * Wraps Sina Weibo sign-in and posting behind IWeiboHelper, and keeps every credential in the
 * "sina_weibo" preferences. authorize picks one of two sign-in routes based on the check on
 * mWeiboShareAPI. One route is the SSO handler with an inline listener. The other starts
 * OauthActivity for a result, which the host activity must pass to authorizeCallback. Both routes
 * store uid, screen_name and the token in pref, and the getters read from there rather than from
 * fields. Posting, comments, friends and user info go to SinaWeiboAPI, which is built on the same
 * preferences and so sees what sign-in saved.
 */
package cn.norvevik.juewei.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.norvevik.juewei.db.entity.SinaUser;
import cn.norvevik.jwdde.R;

import com.sina.weibo.sdk.api.a.c;
import com.sina.weibo.sdk.api.a.e;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.a.a;
import com.sina.weibo.sdk.auth.b;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class SinaWeiboHelper implements IWeiboHelper {

    /**
     * Last token built by either sign-in route; validity checks ignore it and rebuild a token from
     * pref instead.
     */
    Oauth2AccessToken sinaAccessToken;
    /*
     * 新浪微博OAuth Request Code
     */
    private static final int SINA_WEIBO_OAUTH_REQUEST = 0x3124;
    /*
     * 新浪微博登录凭证参数名
     */
    private static final String PREFERENCES_NAME = "sina_weibo";
    /**
     * Comma-separated permission list, handed to the SSO handler's auth info together with the app
     * key and redirect URI.
     */
    public static final String SCOPE = "email,"
            + "direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,"
            + "statuses_to_me_read,follow_app_official_microblog,"
            + "invitation_write";

    WeiboListener mListener;
    Activity mActivity;
    SharedPreferences pref;
    private a mSsoHandler;
    private c mWeiboShareAPI;
    private SinaWeiboAPI api;
    /**
     * Sent with every post; they start at 0.0 and no method here assigns them.
     */
    double lng, lat;

    public SinaWeiboHelper(Activity activity) {
        this.mActivity = activity;
        String appkey = mActivity.getResources().getString(R.string.sina_app_key);
        String redirect_uri = mActivity.getResources().getString(R.string.redirect_url);
        Bundle extras = new Bundle();
        extras.putString("title", mActivity.getResources().getString(R.string.sina_weibo));
        extras.putString("type", "sina");
        b info = new b(mActivity, appkey, redirect_uri, SCOPE);
        mSsoHandler = new a(activity, info);
        mWeiboShareAPI = e.a(mActivity, appkey);
        // SinaWeiboAPI gets this same preferences object, so tokens saved here are visible to its
        // requests.
        pref = mActivity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        api = new SinaWeiboAPI(pref);
    }

    /**
     * 保存接入凭证
     */
    final void keepAccessToken(Oauth2AccessToken token) {
        // Saves two values from the token under "token" and "expiresTime", the keys that
        // readAccessToken and getAccessToken read back.
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("token", token.b());
        editor.putLong("expiresTime", token.c());
        editor.commit();
    }

    /**
     * 调用基于web的Oauth授权流程
     */
    private void startWithWebOauth() {
        Intent intent = new Intent(mActivity, OauthActivity.class);
        intent.putExtra("type", "sina");
        intent.putExtra("title", mActivity.getResources().getString(R.string.sina_weibo));
        if (mActivity instanceof Activity) {
            Activity activity = (Activity) mActivity;
            // The request code lets authorizeCallback tell this result apart from SSO results and
            // from other activities' results; overridePendingTransition(0, 0) turns off the switch
            // animation.
            activity.startActivityForResult(intent, SINA_WEIBO_OAUTH_REQUEST);
            activity.overridePendingTransition(0, 0);
        } else {
            mActivity.startActivity(intent);
        }
    }

    @Override
    public void authorize(final WeiboListener listener) {
        mListener = listener;
        // When the check on mWeiboShareAPI fails, sign-in goes through the web page and finishes
        // in authorizeCallback instead of in the listener below.
        if (mWeiboShareAPI.a()) {
            mSsoHandler.a(new WeiboAuthListener() {

                @Override
                public void onCancel() {
                    Toast.makeText(mActivity, R.string.oauth_cancel, Toast.LENGTH_SHORT).show();
                    listener.onFailure(mActivity.getResources().getString(R.string.oauth_cancel));
                }

                @Override
                public void onComplete(Bundle values) {
                    String token = values.getString("access_token");
                    String expires_in = values.getString("expires_in");
                    String uid = values.getString("uid");
                    String userName = values.getString("userName");
                    // Each key is committed separately before the token, so a listener that reads
                    // getOpenID or getName in onSuccess already sees them.
                    pref.edit().putString("uid", uid).commit();
                    pref.edit().putString("screen_name", userName).commit();
                    sinaAccessToken = new Oauth2AccessToken(token, expires_in);
                    keepAccessToken(sinaAccessToken);
                    listener.onSuccess();
                    Toast.makeText(mActivity, R.string.msg_oauth_success, Toast.LENGTH_SHORT)
                            .show();
                }

                @Override
                public void onWeiboException(WeiboException e) {
                    listener.onFailure(e.getMessage());
                    Toast.makeText(mActivity, R.string.msg_oauth_fail, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            startWithWebOauth();
        }
    }

    @Override
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        // SSO授权回调重要：在授权完成后，回调该函数
        mSsoHandler.a(requestCode, resultCode, data);

        // SSO results are forwarded above whatever their code; only the web OAuth request code is
        // handled here, and any other code is left alone.
        if (requestCode == SINA_WEIBO_OAUTH_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                String token = extras.getString("access_token");
                String expires_in = extras.getString("expires_in");
                String uid = extras.getString("uid");
                String userName = extras.getString("userName");
                pref.edit().putString("uid", uid).commit();
                pref.edit().putString("screen_name", userName).commit();
                sinaAccessToken = new Oauth2AccessToken(token, expires_in);
                keepAccessToken(sinaAccessToken);
                // Without a user name the listener is not told of success yet; getUserinfo fetches
                // the profile and reports to the same listener when it ends.
                if (userName != null) {
                    mListener.onSuccess();
                } else {
                    api.getUserinfo(mListener);
                }
            } else {
                // Any result other than RESULT_OK counts as a cancellation and reports the
                // localized cancel text.
                Toast.makeText(mActivity, R.string.oauth_cancel, Toast.LENGTH_SHORT).show();
                mListener.onFailure(mActivity.getResources().getString(R.string.oauth_cancel));
            }
        }
    }

    @Override
    public void clear() {
        // Removes every key in "sina_weibo", so afterwards the getters return "" and
        // readAccessToken yields an empty token with expiry 0.
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    public void createComment(String content, WeiboListener listener) {
        api.createComment(content, listener);
    }

    public String getAccessToken() {
        return pref.getString("token", "");
    }

    public void getFriendList(WeiboListener listener) {
        api.getFriends(listener);
    }

    public SinaFriendListResponse getFriendListResponse() {
        return api.mResponse;
    }

    @Override
    public String getName() {
        return pref.getString("screen_name", "");
    }


    @Override
    public String getOpenID() {
        return pref.getString("uid", "");
    }


    @Override
    public String getPortrait() {
        // The "avatar_large" key is not written by this class, so this returns "" unless another
        // writer stored it.
        return pref.getString("avatar_large", "");
    }

    @Override
    public String getProvider() {
        return "sina";
    }

    public SinaUser getSinaFriend() {
        return api.userInfo;
    }

    public void getUserinfo(WeiboListener listener) {
        api.getUserinfo(listener);
    }

    @Override
    public boolean isAccessTokenValid() {
        // Validity is judged on the token rebuilt from preferences, so it reflects the last
        // keepAccessToken call, even after a restart.
        Oauth2AccessToken token = readAccessToken();
        return token.a();
    }

    public void publishImage(String status, InputStream imageStream, WeiboListener listener) {
        try {
            // Only an exception that escapes upload itself triggers the text-only fallback; the
            // listener then gets the outcome of the text post.
            api.upload(imageStream, status, lat, lng, listener);
        } catch (Exception e) {
            Log.i("publishImage", "发表图片 失败，改为只发表文本微博" + e.getMessage());
            this.publishText(status, listener);
        }
    }

    @Override
    public void publishImage(String status, String imgPath, WeiboListener listener) {
        try {
            // A missing or unopenable path throws FileNotFoundException here and falls back to a
            // text-only post; the opened stream is handed to upload and is not closed in this
            // method.
            api.upload(new FileInputStream(imgPath), status, lat, lng, listener);
        } catch (FileNotFoundException e) {
            Log.i("publishImage", "发表图片 失败，改为只发表文本微博" + e.getMessage());
            this.publishText(status, listener);
        }
    }

    @Override
    public void publishText(String status, WeiboListener listener) {
        api.update(status, lat, lng, listener);
    }

    /**
     * 获取上次保存的授权凭证
     */
    public Oauth2AccessToken readAccessToken() {
        // With nothing stored, the token gets "" and an expiry of 0L.
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.b(pref.getString("token", ""));
        token.a(pref.getLong("expiresTime", 0L));
        return token;
    }

}
