/*
 * Reads a reverse-geocode JSON reply and stores its province, city and district on the activity,
 * showing the city as the location name and passing it to the location dialog when one exists.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class PublishGeocodeCallback implements GeocodeCallback {
    final PublishFoodActivity activity;

    PublishGeocodeCallback(PublishFoodActivity publishFoodActivity) {
        this.activity = publishFoodActivity;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onResult(String result) {
        try {
            // Expected shape is result.addressComponent.{province, city, district}, with each
            // level read as a string and parsed again; a missing key or wrong type throws
            // JSONException, and any fields set before it stay set.
            JSONObject json = new JSONObject(result);
            String result2 = json.getString("result");
            String addressComponent = new JSONObject(result2).getString("addressComponent");
            JSONObject addressJson = new JSONObject(addressComponent);
            activity.province = addressJson.getString("province");
            activity.city = addressJson.getString("city");
            activity.district = addressJson.getString("district");
            activity.locationName = activity.city;
            activity.addressText.setText(activity.locationName);
            activity.locationStatus = 0;
            if (activity.foodLocationDialog != null)
                activity.foodLocationDialog.setCity(activity.city);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("applog", "error  " + e.getMessage());
        }

    }
}
