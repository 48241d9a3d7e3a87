/*
 * Handles a reverse-geocode response for the city list activity by reading the city name out of
 * nested JSON. On success it shows the name in currentCityText and sets located. On a parse error
 * it shows a failure text and clears located.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class CityGeocodeCallback implements GeocodeCallback {

    final CityListActivity activity;

    CityGeocodeCallback(CityListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onResult(String result) {
        // The response is read through three levels, result, then addressComponent, then city;
        // getString turns each nested object into text, which is parsed again.
        try {
            JSONObject resultObject = new JSONObject(result);
            String resultString = resultObject.getString("result");
            JSONObject addressComponents = new JSONObject(resultString);
            String addressComponentString = addressComponents.getString("addressComponent");
            JSONObject addressComponent = new JSONObject(addressComponentString);
            activity.currentCity = addressComponent.getString("city");

            activity.currentCityText.setText(activity.currentCity);
            activity.located = true;
        }
        catch (JSONException jx) {
            jx.printStackTrace();
            Log.e("norvevik", "error  " + jx.getMessage());
            // Any missing key or bad JSON along the chain lands here.
            activity.currentCityText.setText("定位城市失败");
            activity.located = false;
        }
    }
}
