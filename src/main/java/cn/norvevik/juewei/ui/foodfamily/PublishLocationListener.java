/*
 * Location callback for the publish screen that takes the first fix it is handed, stores its
 * coordinates on the activity and starts a reverse-geocode handled by PublishGeocodeCallback.
 */
package cn.norvevik.juewei.ui.foodfamily;

import cn.norvevik.juewei.util.LocationCallback;

import com.baidu.location.BDLocation;

class PublishLocationListener implements LocationCallback {

    final PublishFoodActivity activity;

    PublishLocationListener(PublishFoodActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLocationReceived(BDLocation location) {
        // Only step 1 is acted on and the step is then advanced, so one fix leads to one geocode
        // request.
        if (activity.locationStep == 1) {
            activity.latitude = location.getLatitude();
            activity.longitude = location.getLongitude();
            activity.mapSearcher.geocode(activity.latitude, activity.longitude, new PublishGeocodeCallback(activity));
            activity.locationStep++;
        }
    }
}
