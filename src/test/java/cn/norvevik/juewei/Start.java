package cn.norvevik.juewei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.norvevik.juewei.ui.SplashActivity;
import cn.norvevik.server.BackendServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: starts the backend replacement, then the app from its launcher screen in
 * Robolectric (its host here), goes on as a user would (through the guide on a first run) to the
 * main screen, and saves a PNG of each screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
  private int shot;

  public static void main(String[] args) throws Exception {
    // The returned port goes into juewei.server before any test runs.
    int port = BackendServer.start(0);
    System.setProperty("juewei.server", "http://127.0.0.1:" + port);
    System.out.println("backend replacement on 127.0.0.1:" + port);
    // Runs this class as JUnit would and prints the trace of each failure.
    Result r = JUnitCore.runClasses(Start.class);
    r.getFailures().forEach(f -> System.err.println(f.getTrace()));
    BackendServer.stop();
    // The exit code is 0 only when every test passed.
    System.exit(r.wasSuccessful() ? 0 : 1);
  }

  /** The activity that the given one started, created and shown as the system would. */
  static Activity next(Activity from) {
    // Null when from started nothing, and the next line then throws NullPointerException.
    Intent intent = shadowOf(from).getNextStartedActivity();
    Class<? extends Activity> c;
    try {
      // Only an intent naming its component class can be followed.
      c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
    // setup runs create, start and resume with the started intent.
    return Robolectric.buildActivity(c, intent).setup().get();
  }

  /** A finger drawn up the screen over 100 ms. */
  static void swipeUp(Activity a) throws InterruptedException {
    View v = a.getWindow().getDecorView();
    float x = v.getWidth() / 2f;
    // From 80% down to 20% of the height: 10 moves 10 ms apart, then release at 110 ms.
    float y0 = v.getHeight() * 0.8f;
    float y1 = v.getHeight() * 0.2f;
    long t = SystemClock.uptimeMillis();
    a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
    for (int i = 1; i <= 10; i++) {
      a.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
    }
    a.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y1, 0));
    // Time runs on for 1000 ms after the release.
    TestSupport.run(1000);
  }

  void save(Activity a, String name) throws Exception {
    View v = a.getWindow().getDecorView();
    // The decor view must already be laid out, because a 0 px bitmap cannot be created.
    Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
    v.draw(new Canvas(b));
    // Numbered so the files sort in the order shown. target/ must exist.
    String file = "target/screen-" + (++shot) + "-" + name + ".png";
    try (FileOutputStream o = new FileOutputStream(file)) {
      // PNG is lossless, so the quality of 100 has no effect.
      b.compress(Bitmap.CompressFormat.PNG, 100, o);
    }
    System.out.println("shown: " + a.getClass().getSimpleName() + ", saved " + file);
  }

  @Test
  public void run() throws Exception {
    Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // the service the splash starts, run as the system would
    Intent service = shadowOf(a).getNextStartedService();
    // The service must be run here, since Robolectric does not start it on its own.
    Robolectric.buildService(PushService.class, service).create().startCommand(0, 1);
    save(a, "splash");
    // 1500 ms lets the splash move on.
    TestSupport.run(1500);
    a = next(a);
    if (a.getClass().getSimpleName().equals("GuideActivity")) {
      // Each of the three guide pages is saved before the swipe that leaves it.
      for (int page = 1; page <= 3; page++) {
        save(a, "guide" + page);
        swipeUp(a);
      }
      a = next(a);
    }
    TestSupport.run(1000);
    save(a, "main");
  }
}
