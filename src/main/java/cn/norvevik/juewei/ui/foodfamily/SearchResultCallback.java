/*
 * Callback for FoodLocationDialog's own city and location API calls, told apart by the requestCode
 * passed in. Code 102 only logs the city API's ret value. Code 103 turns each returned Place into
 * a LocationInfo appended to poiList. When nothing is found, or the call fails, it shows the
 * add-a-new-place layout with the typed keyword and a short toast.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.norvevik.juewei.db.entity.GeoPoint2;
import cn.norvevik.juewei.db.entity.LocationInfo;
import cn.norvevik.juewei.db.entity.Place;
import cn.norvevik.juewei.net.EmptyApiCallback;

class SearchResultCallback extends EmptyApiCallback {

    /**
     * 102 marks the city API call and 103 the location API call made by PoiResultListener; other
     * codes have no handling on success.
     */
    public int requestCode;
    final FoodLocationDialog dialog;

    public SearchResultCallback(FoodLocationDialog dialog, int requestCode) {
        this.dialog = dialog;
        this.requestCode = requestCode;
    }

    @Override
    public void onSuccess() {
        if (requestCode == 102) {
            Log.i("norvevik", "成功  " + dialog.cityApi.response.ret);
        } else if (requestCode == 103) {
            // A null response or null location list is treated the same as finding nothing.
            if (dialog.locationApi.response != null && dialog.locationApi.response.locations != null) {
                for (Place place : dialog.locationApi.response.locations) {
                    LocationInfo temp = new LocationInfo();
                    temp.setAddress(place.address);
                    // GeoPoint2 takes longitude first, then latitude, as the Place fields are
                    // given.
                    temp.setLocation(new GeoPoint2(place.longitude, place.latitude));
                    // The place's location field becomes the displayed name.
                    temp.setName(place.location);
                    dialog.poiList.add(temp);
                }
                // The size counts any places already in poiList, so the not-found layout appears
                // only when the whole list is empty.
                if (dialog.poiList.size() == 0) {
                    dialog.addLayout.setVisibility(View.VISIBLE);
                    dialog.showText.setText("在你的附近没有找到" + "\"" + dialog.searchEdit.getText().toString() + "\"");
                    dialog.addShowText.setText("添加一个新地点" + "\"" + dialog.searchEdit.getText().toString() + "\"");
                    Toast.makeText(dialog.context, "无此地点", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.adapter.setLocations(dialog.poiList);
                    dialog.adapter.notifyDataSetChanged();
                }
            } else {
                dialog.addLayout.setVisibility(View.VISIBLE);
                dialog.showText.setText("在你的附近没有找到" + "\"" + dialog.searchEdit.getText().toString() + "\"");
                dialog.addShowText.setText("添加一个新地点" + "\"" + dialog.searchEdit.getText().toString() + "\"");
                Toast.makeText(dialog.context, "无此地点", Toast.LENGTH_SHORT).show();
            }


        }
    }

    @Override
    public void onFailure(Throwable throwable, String s) {
        // Only a failed location lookup shows the not-found layout; every failure is still passed
        // on to the base class.
        if (requestCode == 103) {
            dialog.addLayout.setVisibility(View.VISIBLE);
            dialog.showText.setText("在你的附近没有找到" + "\"" + dialog.searchEdit.getText().toString() + "\"");
            dialog.addShowText.setText("添加一个新地点" + "\"" + dialog.searchEdit.getText().toString() + "\"");
            Toast.makeText(dialog.context, "无此地点", Toast.LENGTH_SHORT).show();
        }
        super.onFailure(throwable, s);
    }

}
