/*
 * End-to-end Robolectric tests against BackendServer. They cover splash, guide and main screen on
 * start; logging a saved mobile user back in; push notices becoming notifications; update offers
 * and their download; and the start image cover. context, run and until come from TestSupport; run
 * advances time, and until waits for a condition. Call wraps one of the app's asynchronous tasks
 * so a test blocks until its callback finishes, and register builds a stored user from such calls.
 * startToMain and the tests follow each newly started screen with Start.next.
 */
package cn.norvevik.juewei;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.member2.GetIdentifyCodeTask;
import cn.norvevik.juewei.member2.RegisterRequest;
import cn.norvevik.juewei.member2.RegisterTask;
import cn.norvevik.juewei.member2.SendMessageTask;
import cn.norvevik.juewei.member2.ValidateCodeTask;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.ui.BaseSwipeActivity;
import cn.norvevik.juewei.ui.GuideActivity;
import cn.norvevik.juewei.ui.SplashActivity;
import cn.norvevik.juewei.ui.home.MainActivity;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.server.BackendServer;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Opening the app from its launcher, and the push service's work, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestSupport {

	/** A call through the app's own task, run to its end. */
	static abstract class Call extends EmptyApiCallback {
		/**
		 * Set only by onFinish; run waits on it.
		 */
		boolean done;

		@Override
		public void onFinish() {
			// Only onFinish is overridden, so a Call marks completion and leaves
			// EmptyApiCallback's other callbacks as they are.
			done = true;
		}

		abstract void start();

		void run() throws Exception {
			// Starts the task, then waits until done. Each Call is meant to run once, because done
			// stays true and a second run would return at once.
			start();
			until(() -> done);
		}
	}

	/** Registers a user as the login screens do; leaves it as the stored user, returns the request sent. */
	RegisterRequest register(final String phone, String uniqueKey) throws Exception {
		final RegisterRequest request = new RegisterRequest();
		// A phone number selects login type 4, the value the re-login test later stores as
		// login_type; without a phone it is 1, with the unique key.
		request.loginType = phone != null ? 4 : 1;
		request.operateType = 1;
		request.loginNumber = phone;
		request.uniqueKey = uniqueKey;
		request.password = "secret";
		request.nickname = "阿吃";
		if (phone != null) {
			// With a phone, a code is requested, then validated with the code BackendServer
			// recorded as sent, before the user registers.
			new Call() {
				void start() {
					new GetIdentifyCodeTask(context).getIdentifyCode(phone, this);
				}
			}.run();
			new Call() {
				void start() {
					new ValidateCodeTask(context).validateCode(phone, BackendServer.sentCode(phone), this);
				}
			}.run();
		}
		// The task is kept so its result code can be read after the call.
		final RegisterTask task = UserSession.getLoginManager(context);
		new Call() {
			void start() {
				task.register(request, this);
			}
		}.run();
		// Registration must report result code 1.
		assertEquals(1, task.getResultCode());
		return request;
	}

	@Test
	public void firstRunGoesThroughGuideThenStraightToMain() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash starts the push service at once, before the screen changes.
		assertNotNull("push service started", shadowOf(splash).getNextStartedService());
		// After 1100 ms the splash has finished and started the next screen.
		run(1100);
		assertTrue(splash.isFinishing());
		Activity guide = Start.next(splash);
		assertEquals(GuideActivity.class, guide.getClass());
		Start.swipeUp(guide);
		Start.swipeUp(guide);
		// Two swipes leave the guide open; only the third, on the last page, finishes it.
		assertFalse("the guide stays until its last page", guide.isFinishing());
		Start.swipeUp(guide);
		assertTrue(guide.isFinishing());
		assertEquals(MainActivity.class, Start.next(guide).getClass());

		// A second start goes straight to MainActivity, so the guide appears only on the first
		// run.
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		run(1100);
		assertEquals(MainActivity.class, Start.next(splash).getClass());
	}

	@Test
	public void savedMobileUserIsLoggedBackInAtStart() throws Exception {
		RegisterRequest sent = register("13900000001", null);
		int id = UserSession.loadUser(context).id;
		// kept as LoginResultCallback keeps it; then the user is dropped as at a new start
		context.getSharedPreferences("settings", 0).edit().putInt("login_type", 4)
				.putString("mobile", sent.loginNumber).putString("password", sent.password).commit();
		// Removing the stored users and resetting the session leaves only the saved settings for
		// the splash to log in with.
		new RegisterTask(context).clearUsers();
		UserSession.reset();

		Robolectric.buildActivity(SplashActivity.class).setup();
		// Waits for the splash's login to store a user again; the matching id shows it is the
		// registered user.
		until(() -> new RegisterTask(context).getCurrentUser() != null);
		assertEquals(id, UserSession.getUser(context).id);
	}

	@Test
	public void pushPollTurnsANoticeIntoANotification() throws Exception {
		// The sender is registered by unique key, then the phone user, which stays the stored
		// user, so me is the recipient.
		register(null, "push-sender");
		final User sender = UserSession.loadUser(context);
		register("13900000002", null);
		final int me = UserSession.loadUser(context).id;
		new Call() {
			void start() {
				SendMessageTask send = new SendMessageTask(context);
				// Sender and destination are set by id explicitly, not taken from the stored user.
				send.request.userId = sender.id;
				send.request.destinationId = me;
				send.request.type = 1;
				send.request.content = "今晚一起吃饭吗";
				send.sendMessage(this);
			}
		}.run();

		// Creating the service, with no start command, is enough for its polling to deliver the
		// notice.
		Robolectric.buildService(PushService.class).create();
		final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		until(() -> !shadowOf(nm).getAllNotifications().isEmpty());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// The notification's content text is the message text.
		assertEquals("今晚一起吃饭吗", shadowOf(n).getContentText());
	}

	@Test
	public void upgradeOfferFromStartupSyncReachesASwipeScreenAndDownloads() throws Exception {
		byte[] apk = "new version".getBytes("UTF-8");
		// A version code one above the installed one makes the backend's release newer than the
		// app.
		BackendServer.release(Utils.getVersionCode(context) + 1, "更快更好吃", apk);
		// A plain BaseSwipeActivity serves as the open screen the offer must reach.
		Activity screen = Robolectric.buildActivity(BaseSwipeActivity.class).setup().get();
		Robolectric.buildService(PushService.class).create();
		// The dialog only appears once the push service's startup sync has answered, so the test
		// waits for it.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更快更好吃", shadowOf(dialog).getMessage());

		// Pressing update starts UpdateService from the screen, with the DownloadFile under
		// "app_apk".
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(100);
		Intent download = shadowOf(screen).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		UpdateService service = Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1).get();
		UpdateService.DownloadFile file = (UpdateService.DownloadFile) download.getSerializableExtra("app_apk");
		final File saved = new File(file.fileSavePath, file.fileName + ".apk");
		// The download runs asynchronously; once the file exists, it is compared byte for byte
		// with the released bytes.
		until(() -> saved.exists());
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		Intent install = shadowOf(service).getNextStartedActivity();
		// After saving, the service starts an activity for the APK MIME type.
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	/** The app opened from its launcher on a later run, its push service run as the system would; the main screen. */
	MainActivity startToMain() throws Exception {
		// With "guide" false, the splash goes straight to MainActivity, so the cast holds.
		context.getSharedPreferences("settings", 0).edit().putBoolean("guide", false).commit();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The service is built from the intent the splash started, as the system would.
		Robolectric.buildService(PushService.class, shadowOf(splash).getNextStartedService()).create();
		run(1100);
		return (MainActivity) Start.next(splash);
	}

	@Test
	public void upgradeOfferReachesTheMainScreenAStartStaysOn() throws Exception {
		BackendServer.release(Utils.getVersionCode(context) + 1, "新版更好吃", "new version".getBytes("UTF-8"));
		startToMain();
		// The offer reaches the main screen after a normal start.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("新版更好吃", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void startAfterThePushSyncShowsTheStartImageAndAnUpwardDragTakesItAway() throws Exception {
		Robolectric.buildService(PushService.class).create();
		// The sync is done once it has stored the start image path, which the test reads before
		// starting.
		until(() -> context.getSharedPreferences("start_image", 0).contains("path"));
		final String path = context.getSharedPreferences("start_image", 0).getString("path", null);
		MainActivity main = startToMain();
		View cover = main.getStartImage();
		final View screen = main.getWindow().getDecorView();
		final Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
		// frames drawn as the device draws them, until the cover's picture has come from the backend
		until(() -> {
			screen.draw(frame);
			// The loop stops once a key in the image loader's memory cache contains the stored
			// path.
			return ImageLoader.getInstance().getMemoryCache().keys().toString().contains(path);
		});
		// A short run lets the loaded image settle before the cover is checked.
		run(100);
		assertEquals(View.VISIBLE, cover.getVisibility());
		Start.swipeUp(main);
		// After an upward swipe the cover has been removed from its parent.
		assertNull("the cover flew away", cover.getParent());
	}
}
