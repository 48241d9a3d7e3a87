/*
 * Gets a location fix through LocationHelper, then checks MapSearcher's geocoding and keyword
 * place search against the backend replacement. Result is the GeocodeCallback both searches report
 * to: it parses the answer body as JSON or records a failure, and await polls until one of these
 * has happened.
 */
package cn.norvevik.juewei.ui.foodfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.norvevik.juewei.TestSupport;
import cn.norvevik.juewei.util.LocationCallback;
import cn.norvevik.juewei.util.LocationHelper;

import com.baidu.location.BDLocation;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The location fix, the geocoder that names its city and the place search, against the replacement. */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest extends TestSupport {

    /** Records what reached a GeocodeCallback; await runs the main looper until it did. */
    static class Result implements GeocodeCallback {
        /**
         * failed is set by onFailure, and json by a parsable onResult. await stops when either is
         * set.
         */
        boolean failed;
        JSONObject json;

        @Override
        public void onFailure() {
            failed = true;
        }

        @Override
        public void onResult(String result) {
            try {
                json = new JSONObject(result);
            } catch (Exception e) {
                // A body that is not valid JSON fails the test from inside the callback.
                throw new AssertionError(e);
            }
        }

        Result await() throws Exception {
            until(() -> failed || json != null);
            return this;
        }
    }

    @Test
    public void fixIsGeocodedToItsCity() throws Exception {
        final BDLocation[] fix = new BDLocation[1];
        new LocationHelper(RuntimeEnvironment.getApplication(), new LocationCallback() {
            @Override
            public void onLocationReceived(BDLocation location) {
                fix[0] = location;
            }
        }).start();
        // A single idle of the main looper is enough for the fix to arrive.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fix[0]);

        Result result = new Result();
        new MapSearcher().geocode(fix[0].getLatitude(), fix[0].getLongitude(), result);
        // The city and district are read from result.addressComponent in the geocoder's answer.
        JSONObject address = result.await().json.getJSONObject("result").getJSONObject("addressComponent");
        assertEquals("深圳市", address.getString("city"));
        assertEquals("福田区", address.getString("district"));
    }

    @Test
    public void placesMatchingKeywordNearestFirst() throws Exception {
        Result result = new Result();
        // Futian, Shenzhen: two 鸭脖 shops lie within 4 km, the Nanshan one 13 km away.
        new MapSearcher().searchPlaces("鸭脖", 22.543099, 114.057868, 5000, 0, result);
        JSONArray places = result.await().json.getJSONArray("results");
        // Exactly two places match, nearest first.
        assertEquals(2, places.length());
        assertEquals("卤味鸭脖(福华路店)", places.getJSONObject(0).getString("name"));
        assertEquals("卤味鸭脖(华强北店)", places.getJSONObject(1).getString("name"));
    }
}
