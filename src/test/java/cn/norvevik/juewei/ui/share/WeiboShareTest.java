/*
 * Covers the Weibo flow from the share picker to the editor, through the web login and back.
 * Activities are built with Robolectric, the intents they start are read through shadows, and
 * their results are fed back by hand. The web login is completed by fetching the login page's 302
 * from the server and handing its Location to the login WebView's client, as a browser redirect
 * would. Result collects listener callbacks, while webLogin and loginRedirect are shared steps
 * that expect a login screen to have just been started for a result. Every test first clears the
 * helper's stored token so that authorization is needed. The one test that stops the backend
 * restarts it in finally.
 */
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
import android.widget.EditText;

import cn.norvevik.juewei.TestSupport;
import cn.norvevik.juewei.ui.share.IWeiboHelper.WeiboListener;
import cn.norvevik.jwdde.R;
import cn.norvevik.server.BackendServer;
import cn.norvevik.stub.OutsideServices;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Weibo authorization and sharing against the outside services of the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest extends TestSupport {

    /** Records what reached a WeiboListener; await runs the main looper until it did. */
    static class Result implements WeiboListener {
        /**
         * finished is set by either callback, success only by onSuccess, and message only by
         * onFailure.
         */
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

        Result await() throws Exception {
            until(() -> finished);
            return this;
        }
    }

    /** Opens the picker as the detail screens do, taps Sina and returns the editor it opens. */
    static ShareEditActivity pickSina(String text, String url) {
        Intent intent = new Intent().putExtra("text", text).putExtra("url", url);
        ShareListActivity list = Robolectric.buildActivity(ShareListActivity.class, intent).setup().get();
        list.findViewById(R.id.share_sina).performClick();
        // Lets 400 ms of main-looper time pass after the tap, before the picker is expected to be
        // finishing and to have started the editor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(list.isFinishing());
        Intent edit = shadowOf(list).getNextStartedActivity();
        // The editor is built from the exact intent the picker started, so it gets whatever extras
        // the picker passed on.
        return Robolectric.buildActivity(ShareEditActivity.class, edit).setup().get();
    }

    @Test
    public void sinaShareFromPickerIsPosted() throws Exception {
        // A helper on a throwaway activity clears the stored Sina token, so the submit below has
        // to go through the web login.
        new SinaWeiboHelper(Robolectric.buildActivity(Activity.class).get()).clear();
        ShareEditActivity edit = pickSina("好吃的鸭脖", "http://example.com/show/7");
        EditText text = (EditText) edit.findViewById(R.id.share_edit);
        // The editor joins the text and the url with no separator.
        assertEquals("好吃的鸭脖http://example.com/show/7", text.getText().toString());
        text.append(" #鸭脖#");

        // No token yet: submit runs the web login, then publishes.
        edit.findViewById(R.id.share_submit).performClick();
        // The submit starts the login screen for a result. This one intent both builds the
        // OauthActivity and identifies the request in receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(edit).peekNextStartedActivityForResult();
        OauthActivity oauth = Robolectric.buildActivity(OauthActivity.class, started.intent).setup().get();
        String redirect = loginRedirect(shadowOf(oauth.webView).getLastLoadedUrl());
        // Giving the redirect to the WebView client ends the login, leaving the result code and
        // intent that are passed on next.
        shadowOf(oauth.webView).getWebViewClient().shouldOverrideUrlLoading(oauth.webView, redirect);
        // The editor receives the login result as if the login screen had returned. It then
        // publishes and finishes.
        shadowOf(edit).receiveResult(started.intent, shadowOf(oauth).getResultCode(), shadowOf(oauth).getResultIntent());
        until(() -> edit.isFinishing());
        // Posts are read from the outside services on the same server. Only the last one is
        // checked, so posts made elsewhere do not matter.
        List<OutsideServices.Post> posts = OutsideServices.current().posts();
        OutsideServices.Post last = posts.get(posts.size() - 1);
        assertEquals("sina", last.provider);
        // The appended tag is part of the post, so the editor sends its current contents and not
        // the original extras.
        assertEquals("好吃的鸭脖http://example.com/show/7 #鸭脖#", last.text);
    }

    @Test
    public void failedShareLeavesEditorOpen() throws Exception {
        new SinaWeiboHelper(Robolectric.buildActivity(Activity.class).get()).clear();
        ShareEditActivity edit = pickSina("好吃", "http://example.com/show/8");

        // No token and the login closed: the editor stays with its text.
        edit.findViewById(R.id.share_submit).performClick();
        // get removes the started intent from the queue. RESULT_CANCELED with no data stands for a
        // login screen that was closed without logging in.
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(!edit.isFinishing());
        // Only the start of the toast is compared; the rest of its text is not fixed here.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("微博授权失败"));

        // A token, but no network: the post fails and the editor stays.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SinaWeiboHelper helper = new SinaWeiboHelper(host);
        Result login = new Result();
        helper.authorize(login);
        webLogin(host, helper);
        assertTrue(login.await().success);
        // Stopping the server after the login makes the post itself fail. finally restarts it even
        // if the wait fails.
        BackendServer.stop();
        try {
            edit.findViewById(R.id.share_submit).performClick();
            until(() -> "分享失败！！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            startBackend();
        }
        // Checked again after the restart to confirm that no later toast replaced the failure
        // message.
        assertEquals("分享失败！！", ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());
        // The editor still holds its original text, so a failed post keeps the user's input.
        assertEquals("好吃http://example.com/show/8",
                ((EditText) edit.findViewById(R.id.share_edit)).getText().toString());
    }

    /** What a browser does with the login page: it follows the page to its redirect. */
    static String loginRedirect(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read. The Location
        // is where the login WebView would go next.
        conn.setInstanceFollowRedirects(false);
        assertEquals(302, conn.getResponseCode());
        return conn.getHeaderField("Location");
    }

    /** Runs the web login that the helper opens and hands its result back to the helper. */
    static void webLogin(Activity host, IWeiboHelper helper) throws Exception {
        // Expects authorize to have just started a screen for a result from host. get also removes
        // that entry from the queue.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(OauthActivity.class.getName(), started.intent.getComponent().getClassName());
        OauthActivity oauth = Robolectric.buildActivity(OauthActivity.class, started.intent).setup().get();
        WebView web = oauth.webView;
        String redirect = loginRedirect(shadowOf(web).getLastLoadedUrl());
        // The client must claim the redirect and finish the login screen; both are asserted before
        // the result is handed on.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
        assertTrue(oauth.isFinishing());
        // The helper receives the request code and the login screen's result, as an
        // onActivityResult call would pass them.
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
        // The token is kept under "token" in the private sina_weibo preferences, and the test
        // expects it to be 32 characters long.
        assertEquals(32, pref.getString("token", "").length());
        assertTrue(helper.isAccessTokenValid());
    }

    @Test
    public void cancelledWebLoginStoresNothing() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The Tencent helper opens the same OauthActivity. Pressing back before any redirect
        // stands for the user leaving the login.
        TencentWeiboHelper helper = new TencentWeiboHelper(host);
        helper.clear();
        Result result = new Result();
        helper.authorize(result);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        OauthActivity oauth = Robolectric.buildActivity(OauthActivity.class, started.intent).setup().get();
        oauth.onBackPressed();
        helper.authorizeCallback(started.requestCode, shadowOf(oauth).getResultCode(), shadowOf(oauth).getResultIntent());

        // The back press leaves a result the helper must treat as a failure: the listener finishes
        // without success and no token is valid.
        assertTrue(result.finished && !result.success);
        assertTrue(!helper.isAccessTokenValid());
    }
}
