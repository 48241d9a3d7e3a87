/*
 * Location callback for the city list activity that takes the first fix it is handed and starts a
 * reverse-geocode of it. The geocode response is handled by CityGeocodeCallback.
 */
package cn.norvevik.juewei.ui.foodfamily;

import cn.norvevik.juewei.util.LocationCallback;

import com.baidu.location.BDLocation;

class CityLocationListener implements LocationCallback {

    final CityListActivity activity;

    CityLocationListener(CityListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLocationReceived(BDLocation location) {
        // Only step 1 is acted on, and the step is then advanced, so later fixes do not start more
        // geocode requests.
        if(activity.locationStep == 1) {
            activity.latitude = location.getLatitude();
            activity.longitude = location.getLongitude();
            activity.mapSearcher.geocode(activity.latitude, activity.longitude , new CityGeocodeCallback(activity));
            activity.locationStep++;
        }
    }
}
