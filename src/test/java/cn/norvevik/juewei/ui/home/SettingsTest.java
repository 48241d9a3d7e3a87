/*
 * Tests the weibo logins of LoginActivity, the settings screen's logout, Sina switch, update check
 * and feedback, and the Sina friend invite, all under Robolectric. Every weibo flow passes through
 * webLogin. A helper starts OauthActivity for a result, webLogin fetches the page's URL with
 * HttpURLConnection, hands the redirect target to the page's WebViewClient, and passes
 * OauthActivity's result back to the starting screen. Tests that need a fresh weibo state clear
 * the helper first, and sinaLogin chains that clearing, the login click and the web login.
 * Server-side effects are read back from BackendServer and OutsideServices.
 */
package cn.norvevik.juewei.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvevik.juewei.ui.share.OauthActivity;
import cn.norvevik.juewei.ui.share.SinaWeiboHelper;
import cn.norvevik.juewei.ui.share.TencentWeiboHelper;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.juewei.TestSupport;
import cn.norvevik.jwdde.R;
import cn.norvevik.server.BackendServer;
import cn.norvevik.stub.OutsideServices;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Weibo login, the settings screen (logout, update check, feedback) and the Sina friend invite. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends TestSupport {

    /** The web login a helper opened from the given screen, run as a browser would, its result handed back. */
    static void webLogin(Activity from) throws Exception {
        // The starting screen must have called startActivityForResult. Its recorded intent is
        // replayed to build OauthActivity, whose webview holds the URL loaded last.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        OauthActivity oauth = Robolectric.buildActivity(OauthActivity.class, started.intent).setup().get();
        WebView web = (WebView) oauth.findViewById(R.id.webview);
        HttpURLConnection conn = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Redirects are turned off so the 302 and its Location header can be read here. Following
        // them would consume the target URL that the page client must be shown.
        conn.setInstanceFollowRedirects(false);
        assertEquals(302, conn.getResponseCode());
        // The redirect target is offered to shouldOverrideUrlLoading as a browser would offer it.
        // The result code and intent that OauthActivity then holds are delivered to the starting
        // screen through receiveResult.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, conn.getHeaderField("Location"));
        shadowOf(from).receiveResult(started.intent, shadowOf(oauth).getResultCode(), shadowOf(oauth).getResultIntent());
    }

    static LoginActivity sinaLogin(Context context) throws Exception {
        // The Sina helper is cleared through a throwaway Activity built without setup, so the
        // login starts with no stored token.
        new SinaWeiboHelper(Robolectric.buildActivity(Activity.class).get()).clear();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.sina_login).performClick();
        webLogin(login);
        // login is final so the lambda can read it, and the screen finishing marks the end of the
        // login.
        until(() -> login.isFinishing());
        return login;
    }

    @Test
    public void sinaAccountLogsInThroughItsWebLogin() throws Exception {
        final AtomicBoolean loggedIn = new AtomicBoolean();
        // The receiver for the login action is registered before logging in, so loggedIn shows
        // that the broadcast was sent. login_type must then be 1, while the Tencent test expects
        // 2.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                loggedIn.set(true);
            }
        }, new IntentFilter("android.action.jw.user.login"));
        LoginActivity login = sinaLogin(context);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(loggedIn.get());
        assertEquals("食客01", UserSession.loadUser(context).nickname);
        assertEquals(1, context.getSharedPreferences("settings", 0).getInt("login_type", 0));
    }

    @Test
    public void tencentAccountLogsInThroughItsWebLogin() throws Exception {
        // Unlike the Sina helper, the Tencent helper is cleared with the test context itself.
        new TencentWeiboHelper(context).clear();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tencent_login).performClick();
        webLogin(login);
        until(() -> login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(2, context.getSharedPreferences("settings", 0).getInt("login_type", 0));
        // The nickname is not fixed here. It must be non-null and match the one the helper
        // reports.
        assertNotNull(login.tencentHelper.getNickName());
        assertEquals(login.tencentHelper.getNickName(), UserSession.loadUser(context).nickname);
    }

    @Test
    public void logoutForgetsTheAccountAndItsWeiboBinding() throws Exception {
        sinaLogin(context);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // After a Sina login the settings screen shows that account's nickname and a checked Sina
        // switch.
        assertEquals("食客01", settings.nameText.getText().toString());
        assertTrue(settings.sinaSwitch.isChecked());

        settings.findViewById(R.id.logout).performClick();
        // Logout asks first. The positive button confirms, and idling the looper lets the posted
        // work finish before the checks expect no user, login_type 0, the switch off, an invalid
        // token and the name back to the click-to-login text.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(UserSession.getUser(context));
        assertEquals(0, context.getSharedPreferences("settings", 0).getInt("login_type", 0));
        assertFalse(settings.sinaSwitch.isChecked());
        assertFalse(settings.sinaHelper.isAccessTokenValid());
        assertEquals(settings.getString(R.string.click_to_login), settings.nameText.getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void sinaSwitchBindsAndUnbindsTheWeiboAccount() throws Exception {
        new SinaWeiboHelper(Robolectric.buildActivity(Activity.class).get()).clear();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(settings.sinaSwitch.isChecked());
        // With the token cleared the switch starts off, and the first click leads into the web
        // login. The second click unbinds at once without any web step and restores the plain
        // label.
        settings.sinaSwitch.performClick();
        webLogin(settings);
        until(() -> settings.sinaSwitch.isChecked());
        assertEquals("食客01", settings.sinaNameText.getText().toString());
        settings.sinaSwitch.performClick();
        assertFalse(settings.sinaHelper.isAccessTokenValid());
        assertEquals(settings.getString(R.string.sina_weibo), settings.sinaNameText.getText().toString());
    }

    @Test
    public void updateCheckOffersANewerVersionOnly() throws Exception {
        // The server first offers a release with the app's own version code and a one-byte body,
        // so the check must answer with the up-to-date message instead of an offer.
        BackendServer.release(Utils.getVersionCode(context), "这一版", new byte[] {1});
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.check_update).performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(settings.getString(R.string.update_latest), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // The latest dialog is reset so the next until waits for a new dialog rather than finding
        // the first one.
        ShadowAlertDialog.reset();
        // A release one version above the app's must be offered with its notes as the dialog
        // message. Accepting it must start a service whose intent carries app_apk.
        BackendServer.release(Utils.getVersionCode(context) + 1, "新的吃法", new byte[] {1});
        settings.findViewById(R.id.check_update).performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新的吃法", shadowOf(offer).getMessage());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(settings).getNextStartedService().hasExtra("app_apk"));
    }

    @Test
    public void feedbackIsSentOnlyWithTextAndKept() throws Exception {
        int me = login(context, "advice-me").id;
        final AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        // An empty submit only raises a toast and keeps the screen open. With text, the screen
        // finishes and the server's last kept feedback must equal the user id and content.
        advice.findViewById(R.id.confirm).performClick();
        assertEquals("忘记填写建议啦", ShadowToast.getTextOfLatestToast());
        ((EditText) advice.findViewById(R.id.advice_content)).setText("多一些辣的");
        advice.findViewById(R.id.confirm).performClick();
        until(() -> advice.isFinishing());
        List<Map<String, Object>> kept = BackendServer.feedback();
        // Map equality compares entries only, so key order and the kind of map do not matter.
        assertEquals(Map.of("userId", me, "content", "多一些辣的"), kept.get(kept.size() - 1));
    }

    @Test
    public void sinaFriendsAreInvitedWithAPictureAndMentions() throws Exception {
        // The Sina token is cleared so the invite button goes through the web login. The list
        // counts as loaded once friendAdapter is set, and then three friends and the number 3 must
        // show.
        new SinaWeiboHelper(Robolectric.buildActivity(Activity.class).get()).clear();
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        final InviteFriendFragment sina = (InviteFriendFragment) invite.getSupportFragmentManager().findFragmentByTag("sina");
        sina.getView().findViewById(R.id.invite_btn).performClick();
        webLogin(invite);
        until(() -> sina.friendAdapter != null);
        assertEquals(3, sina.friendGrid.getAdapter().getCount());
        assertEquals("3", ((TextView) sina.getView().findViewById(R.id.friend_number)).getText().toString());

        // Confirming opens a dialog whose own confirm button sends the invite, and until waits for
        // the success toast text.
        sina.getView().findViewById(R.id.confirm_invite).performClick();
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        until(() -> "邀请发送成功".equals(ShadowToast.getTextOfLatestToast()));
        List<OutsideServices.Post> posts = OutsideServices.current().posts();
        // The invite must leave two posts at the end of the list: a picture post that starts with
        // the invite text and has image bytes, and then a reply to it.
        OutsideServices.Post picture = posts.get(posts.size() - 2), mentions = posts.get(posts.size() - 1);
        assertTrue(picture.text.startsWith(invite.getString(R.string.invite_friend_content)));
        assertTrue(picture.imageBytes > 0);
        assertEquals(String.valueOf(picture.id), mentions.replyTo);
        // split on "@" gives one more piece than there are marks, hence the minus one: "a @x @y
        // @z" splits into four pieces for three mentions. Trailing empty pieces are dropped, so an
        // "@" at the very end would not be counted.
        assertEquals(3, mentions.text.split("@").length - 1);
        // Idling the main looper runs whatever the invite posted to it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
