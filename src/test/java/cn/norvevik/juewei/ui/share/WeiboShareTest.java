package cn.norvevik.juewei.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import cn.norvevik.juewei.ui.share.IWeiboHelper.WeiboListener;
import cn.norvevik.server.BackendServer;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Weibo authorization and sharing against the outside services of the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {

    /** Records what reached a WeiboListener; await runs the main looper until it did. */
    static class Result implements WeiboListener {
        boolean finished, success;
        String message;

        @Override
        public void onSuccess() {
            finished = success = true;
        }

        @Override
        public void onFailure(String msg) {
            finished = true;
            message = msg;
        }

        Result await() throws InterruptedException {
            for (int i = 0; i < 2000 && !finished; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertTrue("listener called", finished);
            return this;
        }
    }

    @Before
    public void startServer() throws Exception {
        System.setProperty("juewei.server", "http://127.0.0.1:" + BackendServer.start(0));
    }

    /** What a browser does with the login page: it follows the page to its redirect. */
    static String loginRedirect(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setInstanceFollowRedirects(false);
        assertEquals(302, conn.getResponseCode());
        return conn.getHeaderField("Location");
    }

    /** Runs the web login that the helper opens and hands its result back to the helper. */
    static void webLogin(Activity host, IWeiboHelper helper) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(OauthActivity.class.getName(), started.intent.getComponent().getClassName());
        OauthActivity oauth = Robolectric.buildActivity(OauthActivity.class, started.intent).setup().get();
        WebView web = oauth.webView;
        String redirect = loginRedirect(shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
        assertTrue(oauth.isFinishing());
        helper.authorizeCallback(started.requestCode, shadowOf(oauth).getResultCode(),
                shadowOf(oauth).getResultIntent());
    }

    @Test
    public void sinaWebLoginStoresToken() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SinaWeiboHelper helper = new SinaWeiboHelper(host);
        helper.clear();
        Result result = new Result();
        helper.authorize(result);
        webLogin(host, helper);
        result.await();

        assertTrue(result.success);
        SharedPreferences pref = host.getSharedPreferences("sina_weibo", Context.MODE_PRIVATE);
        assertEquals(32, pref.getString("token", "").length());
        assertTrue(helper.isAccessTokenValid());
        // No user name came with the token, so users/show named the account.
        assertEquals("2000001", helper.getOpenID());
        assertEquals("食客01", pref.getString("screen_name", ""));
    }

    @Test
    public void cancelledWebLoginStoresNothing() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TencentWeiboHelper helper = new TencentWeiboHelper(host);
        helper.clear();
        Result result = new Result();
        helper.authorize(result);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        OauthActivity oauth = Robolectric.buildActivity(OauthActivity.class, started.intent).setup().get();
        oauth.onBackPressed();
        helper.authorizeCallback(started.requestCode, shadowOf(oauth).getResultCode(), shadowOf(oauth).getResultIntent());

        assertTrue(result.finished && !result.success);
        assertTrue(!helper.isAccessTokenValid());
    }
}
