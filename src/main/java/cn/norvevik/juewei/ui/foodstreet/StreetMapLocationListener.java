/*
 * Takes each location fix and stores it in the activity's location data and the static last point,
 * then redraws the location overlay. Only while followLocation is set does it also center the map
 * on the fix and start a nearby shop search.
 */
package cn.norvevik.juewei.ui.foodstreet;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import cn.norvevik.juewei.util.LocationCallback;

class StreetMapLocationListener implements LocationCallback {

    StreetMapLocationListener(StreetMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationReceived(BDLocation bdLocation) {

        activity.locationData.latitude = bdLocation.getLatitude();
        activity.locationData.longitude = bdLocation.getLongitude();
        Log.i("norvevik", "经纬度  " + bdLocation.getLatitude() + " ===  " + bdLocation.getLongitude());
        // GeoPoint takes integer microdegrees: a latitude of 39.915 becomes 39915000.
        StreetMapActivity.lastPoint = new GeoPoint((int)(bdLocation.getLatitude() * 1e6),
                (int)(bdLocation.getLongitude() * 1e6));

        activity.locationData.accuracy = bdLocation.getRadius();
        activity.locationData.direction = bdLocation.getDerect();
        activity.locationOverlay.setData(activity.locationData);
        activity.mapView.refresh();
        if (activity.followLocation) {
            Log.d("LocationOverlay", "receive location, animate to it");
            activity.currentPoint = new GeoPoint((int)(activity.locationData.latitude * 1e6),
                    (int)(activity.locationData.longitude * 1e6));
            activity.mapController.animateTo(activity.currentPoint);
            activity.search.poiSearchNearBy(activity.key, activity.currentPoint, 50000);
            Log.i("norvevik", "搜索周边商店---");
        }
        // Cleared after every fix, so the animate-and-search step runs once each time
        // followLocation is set to true.
        activity.followLocation = false;
    }

    final StreetMapActivity activity;
}
