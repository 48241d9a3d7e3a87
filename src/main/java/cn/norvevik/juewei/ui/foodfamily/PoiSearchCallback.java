/*
 * Handles the JSON reply of FoodLocationDialog's nearby place search. The results array is parsed
 * with Gson into LocationInfo objects and appended to poiList, and pageIndex advances for the next
 * pull-up. Pulling from the end stays enabled only after a full batch of 20. A failure, or a reply
 * without results, shows the error layout when nothing is listed and stops pull loading.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.util.Log;
import android.view.View;

import cn.norvevik.juewei.db.entity.LocationInfo;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the nearby place search response; onFailure is called when the request failed.
 */
class PoiSearchCallback implements GeocodeCallback {

    final FoodLocationDialog dialog;

    PoiSearchCallback(FoodLocationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFailure() {
        // The error layout appears only when nothing is listed, so a failed load-more keeps the
        // rows already shown.
        if(dialog.poiList==null||dialog.poiList.size()==0){
            dialog.errorLayout.setVisibility(View.VISIBLE);
        }
        dialog.progressBar.setVisibility(View.GONE);
        Log.i("norvevik", "失败  ");
        // Pull loading is switched off and any running pull gesture is closed.
        dialog.listView.setMode(PullToRefreshBase.Mode.DISABLED);
        dialog.listView.onRefreshComplete();
    }

    @Override
    public void onResult(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // If the JSON has no results field, the request is handled as failed.
            result = object.getString("results");
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure();
            return;
        }
        // Pulling from the end is enabled first and then turned off again below when the batch is
        // short.
        dialog.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The TypeToken subclass carries the generic type List<LocationInfo>, which Gson needs to
        // build typed elements.
        Type type = new PoiTypeToken(this).getType();
        Gson gson = new Gson();
        List<LocationInfo> temp = gson.fromJson(result, type);
        dialog.poiList.addAll(temp);
        // A batch of 20 may have more behind it; 12 results, for example, disable pull loading.
        if (temp.size() < 20) {
            dialog.listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        // Each successful page moves pageIndex on, so the next pull-up asks for the following
        // page.
        dialog.pageIndex++;
        dialog.adapter.setLocations(dialog.poiList);
        dialog.adapter.notifyDataSetChanged();
        dialog.listView.onRefreshComplete();
        // After appending, an empty list shows the error layout and a non-empty one hides it.
        if(dialog.poiList.size()==0){
            dialog.errorLayout.setVisibility(View.VISIBLE);
        }else{
            dialog.errorLayout.setVisibility(View.GONE);
        }
        dialog.progressBar.setVisibility(View.GONE);
    }
}
