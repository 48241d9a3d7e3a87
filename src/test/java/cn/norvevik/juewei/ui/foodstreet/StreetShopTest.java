/*
 * Runs StreetShopActivity in its shop mode and in its jigsaw mode against the test server named by
 * the juewei.server system property. Shop mode loads the url extra, shares through
 * ShareListActivity with a share URL built from the id extra and the image extra as path, and
 * deletes cached snapshots on close. Jigsaw mode shows its guide only on the first opening,
 * listens to the accelerometer, reloads and vibrates on a strong shake, and adds the resolved city
 * to its share URL.
 */
package cn.norvevik.juewei.ui.foodstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import cn.norvevik.common.CacheManager;
import cn.norvevik.common.UrlEncoder;
import cn.norvevik.juewei.ui.share.ShareListActivity;
import cn.norvevik.juewei.TestSupport;
import cn.norvevik.jwdde.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** The shop page and the jigsaw page (StreetShopActivity in its two modes). */
@RunWith(RobolectricTestRunner.class)
public class StreetShopTest extends TestSupport {

    /**
     * Base URL of the test server, on which every URL in the intents is built.
     */
    final String base = System.getProperty("juewei.server");

    StreetShopActivity open(Intent intent) {
        StreetShopActivity a = Robolectric.buildActivity(StreetShopActivity.class, intent).setup().get();
        return a;
    }

    @Test
    public void shopPageSharesTheFoodAndEmptiesTheSnapshotsOnClose() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreetShopActivity.class)
                .putExtra("url", base + "/shop/7").putExtra("image", base + "/img/7.png").putExtra("id", 7);
        StreetShopActivity shop = open(intent);
        // The shadow web view records the loaded URL without a web engine.
        assertEquals(base + "/shop/7", shadowOf(shop.webView).getLastLoadedUrl());
        assertEquals(View.GONE, shop.findViewById(R.id.happy_jigsaw_title).getVisibility());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.street_shop_title).getVisibility());
        // a snapshot as ShopWebViewClient saves one when a page has finished (the host has no web engine)
        CacheManager.saveFile(new byte[] {1}, CacheManager.cacheDir, "1.png");
        File snapshot = new File(CacheManager.cacheDir, "1.png");
        assertTrue(snapshot.exists());

        shop.findViewById(R.id.street_shop_share).performClick();
        Intent share = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShareListActivity.class.getName(), share.getComponent().getClassName());
        // The share URL is the string resource with [id] replaced by the id extra, 7.
        assertEquals(shop.getString(R.string.family_share_url).replace("[id]", "7"), share.getStringExtra("url"));
        assertEquals(base + "/img/7.png", share.getStringExtra("path"));

        shop.findViewById(R.id.street_shop_cencle).performClick();
        assertTrue(shop.isFinishing());
        // Closing deleted the snapshot kept in the cache folder.
        assertFalse("snapshots deleted", snapshot.exists());
    }

    @Test
    public void jigsawShowsItsGuideOnceReloadsOnShakeAndSharesItsSnapshot() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreetShopActivity.class)
                .putExtra("url", base + "/jigsaw/app/joint/?user_id=1&date=today").putExtra("type", StreetShopActivity.TYPE_JIGSAW);
        final StreetShopActivity jigsaw = open(intent);
        assertEquals(View.GONE, jigsaw.findViewById(R.id.street_shop_title).getVisibility());
        assertEquals(View.VISIBLE, jigsaw.findViewById(R.id.street_shop_guidance).getVisibility());
        // A second opening with the same intent hides the guide, so its shown state outlives the
        // first activity.
        assertEquals("the guide shows once", View.GONE, open(intent).findViewById(R.id.street_shop_guidance).getVisibility());

        SensorManager sensors = (SensorManager) jigsaw.getSystemService(Context.SENSOR_SERVICE);
        // The activity itself is the sensor listener, so onSensorChanged is called on it directly
        // with built events.
        assertTrue(shadowOf(sensors).hasListener(jigsaw));
        // A blank page first, so a reload shows up as a change in the last loaded URL.
        jigsaw.webView.loadUrl("about:blank");
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // An x of 3 with gravity on y does not count as a shake.
        jigsaw.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {3f, 9.8f, 2f}).build());
        assertEquals("no shake, no reload", "about:blank", shadowOf(jigsaw.webView).getLastLoadedUrl());
        // An x of 18 does: the jigsaw URL is loaded again and the phone vibrates for 100 ms.
        jigsaw.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {18f, 9.8f, 2f}).build());
        assertEquals(intent.getStringExtra("url"), shadowOf(jigsaw.webView).getLastLoadedUrl());
        Vibrator vibrator = (Vibrator) jigsaw.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(100, shadowOf(vibrator).getMilliseconds());

        // The city is found asynchronously; this waits until it is set and holds no markup.
        until(() -> jigsaw.city != null && !jigsaw.city.contains("<"));
        jigsaw.findViewById(R.id.happy_jigsaw_fen).performClick();
        Intent share = shadowOf(jigsaw).getNextStartedActivity();
        // The share URL is the page URL plus the share flag and the city with the city suffix,
        // URL-encoded.
        assertEquals(intent.getStringExtra("url") + "&share&location=" + UrlEncoder.encode(jigsaw.city + "市"),
                share.getStringExtra("url"));
        assertEquals(jigsaw.path, share.getStringExtra("path"));

        jigsaw.findViewById(R.id.happy_jigsaw_back).performClick();
        assertTrue(jigsaw.isFinishing());
        // Runs what the finish posted before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
