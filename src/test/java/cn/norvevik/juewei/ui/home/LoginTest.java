/*
 * Drives the login screen under Robolectric through its phone-number steps, checking the fragment
 * back stack, the SMS code the backend server records and the stored user after each flow.
 * enterPhone opens the mobile steps and waits for the second back-stack entry. passCode then
 * requests and enters the code, and register chains both with the password step and the profile
 * screen. The tests call register to create accounts before logging in, registering a second
 * account or resetting a password, then read results from UserSession and shared preferences.
 */
package cn.norvevik.juewei.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvevik.juewei.member2.NotifyListTask;
import cn.norvevik.juewei.member2.RegisterTask;
import cn.norvevik.juewei.TestSupport;
import cn.norvevik.jwdde.R;
import cn.norvevik.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Mobile login, registration and password reset, from the login screen, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends TestSupport {

    /**
     * Replaces the whole text of the EditText with the given id; the cast fails if the view is
     * some other kind.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens the mobile steps and enters the number; returns once the next step is shown. */
    static LoginActivity enterPhone(String phone, final String step) throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the clicks.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.mobile_login).performClick();
        // Idling the main looper runs the work the click posted, such as the fragment change and
        // the title update, before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.login_moible), login.titleView.getText().toString());
        type(login, R.id.edit_phone_number, phone);
        // Entering the number alone moves the flow on: two back-stack entries must exist, the
        // second named by step, e.g. mobile_regist for a new number or mobile_login for a
        // registered one.
        until(() -> login.getSupportFragmentManager().getBackStackEntryCount() == 2
                && step.equals(login.getSupportFragmentManager().getBackStackEntryAt(1).getName()));
        return login;
    }

    /** The register (or reset) step: asks for the SMS code, enters it, confirms. */
    static void passCode(final LoginActivity login, String phone, final int steps) throws Exception {
        // The step under test is whichever fragment now fills the frame, so its views are looked
        // up there rather than in the activity.
        View regist = top(login);
        View confirm = regist.findViewById(R.id.confirm);
        // Confirm stays hidden until a code is typed and shows once it is.
        assertEquals(View.GONE, confirm.getVisibility());
        regist.findViewById(R.id.get_auth_code).performClick();
        // Waits first for the server to record a code for this number, then for the button to show
        // its countdown text.
        until(() -> BackendServer.sentCode(phone) != null);
        until(() -> ((TextView) regist.findViewById(R.id.get_auth_code)).getText().toString().endsWith("s重新获取"));
        // no second code while the countdown runs
        String code = BackendServer.sentCode(phone);
        regist.findViewById(R.id.get_auth_code).performClick();
        // Waiting until the countdown reaches 55s gives a second request time to reach the server;
        // the recorded code must still be the first one.
        until(() -> ((TextView) regist.findViewById(R.id.get_auth_code)).getText().toString().startsWith("55s"));
        assertEquals(code, BackendServer.sentCode(phone));
        ((EditText) regist.findViewById(R.id.edit_auth_code)).setText(BackendServer.sentCode(phone));
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        // steps is the back-stack depth after confirming: 3 when registering, 4 when resetting,
        // where the forget-password step added one entry.
        until(() -> login.getSupportFragmentManager().getBackStackEntryCount() == steps);
    }

    static View top(LoginActivity login) {
        return login.getSupportFragmentManager().findFragmentById(R.id.mobile_login_frame).getView();
    }

    /**
     * Registers a fresh number from start to finish: code step, password step, then the profile
     * screen that the finishing login starts.
     */
    static void register(String phone, String password) throws Exception {
        LoginActivity login = enterPhone(phone, "mobile_regist");
        passCode(login, phone, 3);
        View set = top(login);
        // The password step names the number it is for.
        assertTrue(((TextView) set.findViewById(R.id.set_password_tips)).getText().toString().contains(phone));
        ((EditText) set.findViewById(R.id.edit_password)).setText(password);
        set.findViewById(R.id.confirm).performClick();
        assertTrue(login.isFinishing());
        Intent profile = shadowOf(login).getNextStartedActivity();
        // The profile screen is built from the intent the login started, so it receives the same
        // extras.
        final EditActivity edit = Robolectric.buildActivity(EditActivity.class, profile).setup().get();
        assertEquals(View.GONE, edit.findViewById(R.id.top_bar).getVisibility());
        assertEquals(phone, ((TextView) edit.findViewById(R.id.user_name)).getText().toString());
        // The nickname takes the number's last two digits, so 13811110001 gives 01.
        type(edit, R.id.user_name, "阿吃" + phone.substring(9));
        edit.findViewById(R.id.confirm).performClick();
        until(() -> edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void newNumberRegistersThroughTheProfileScreen() throws Exception {
        register("13811110001", "pw1");
        assertEquals("阿吃01", UserSession.loadUser(RuntimeEnvironment.getApplication()).nickname);
        // After a mobile registration the test expects login_type in the settings preferences to
        // be 4.
        assertEquals(4, RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).getInt("login_type", 0));
    }

    @Test
    public void accountRegisteredOverAStoredOneKeepsItsOwnNotifications() throws Exception {
        register("13811110004", "pw4");
        int first = UserSession.loadUser(RuntimeEnvironment.getApplication()).id;
        register("13811110005", "pw5");
        int second = UserSession.getUser(RuntimeEnvironment.getApplication()).id;
        // The second registration runs while the first user is still stored and must produce a
        // different id.
        assertTrue(second != first);
        // the friend recommendation that the new account finds waiting
        NotifyListTask notifies = new NotifyListTask(RuntimeEnvironment.getApplication());
        // loadNotifies(6, id) returns exactly one entry for each id, so the new account did not
        // take over the first account's notification.
        assertEquals(1, notifies.loadNotifies(6, second).size());
        assertEquals(1, notifies.loadNotifies(6, first).size());
    }

    @Test
    public void knownNumberLogsInWithItsPasswordOnly() throws Exception {
        register("13811110002", "pw2");
        // Registration leaves a user stored, so users and session are cleared to make the login
        // below depend on the password.
        new RegisterTask(RuntimeEnvironment.getApplication()).clearUsers();
        UserSession.reset();

        final LoginActivity login = enterPhone("13811110002", "mobile_login");
        type(login, R.id.edit_password, "wrong");
        login.findViewById(R.id.confirm).performClick();
        // A wrong password only raises the toast; no user is stored and the screen stays open.
        until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserSession.getUser(login));

        type(login, R.id.edit_password, "pw2");
        login.findViewById(R.id.confirm).performClick();
        until(() -> login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNotNull(UserSession.getUser(login));
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        register("13811110003", "old");
        final LoginActivity login = enterPhone("13811110003", "mobile_login");
        login.findViewById(R.id.forget_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.login_reset), login.titleView.getText().toString());
        int[] title = new int[2], step = new int[2];
        login.titleView.getLocationInWindow(title);
        login.findViewById(R.id.mobile_login_frame).getLocationInWindow(step);
        // The coordinates are in window space: the title's bottom edge must not go below the top
        // of the frame that holds the step.
        assertTrue("the step's title is not under the step", title[1] + login.titleView.getHeight() <= step[1]);
        passCode(login, "13811110003", 4);
        View set = top(login);
        ((EditText) set.findViewById(R.id.edit_password)).setText("new");
        // Confirming the new password on the reset's password step finishes the login with
        // RESULT_OK, the same outcome as a normal login.
        set.findViewById(R.id.confirm).performClick();
        until(() -> login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }
}
