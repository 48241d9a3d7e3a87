/*
 * Receives map keyword POI search results for FoodLocationDialog. Each MKPoiInfo is copied into a
 * LocationInfo with address, phone, uid, name and E6 coordinates, then appended to poiList before
 * the adapter redraws. Pull loading is then turned off. When the map search returns nothing
 * usable, it falls back to the dialog's own location API with the typed keyword, answered by
 * SearchResultCallback with code 103.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.util.Log;
import android.view.View;

import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cn.norvevik.juewei.db.entity.GeoPoint2;
import cn.norvevik.juewei.db.entity.LocationInfo;

import java.util.ArrayList;
import java.util.List;

class PoiResultListener extends EmptySearchListener {

    final FoodLocationDialog dialog;

    PoiResultListener(FoodLocationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGetPoiResult(MKPoiResult res, int type,
                               int iError) {
        Log.i("norvevik", "iError : == " + iError);
        // Setting searching marks that a reply arrived, so SearchRetryTask will not resend the
        // search.
        dialog.searching = true;
        dialog.progressBar.setVisibility(View.GONE);
        // A null result or null POI list sends the typed keyword to locationApi instead.
        if (res == null || res.getAllPoi() == null) {
            dialog.locationApi.load(dialog.searchEdit.getText().toString(), new SearchResultCallback(dialog, 103));
            return;
        }
        List<LocationInfo> temp = new ArrayList<LocationInfo>();
        for (MKPoiInfo info : res.getAllPoi()) {
            Log.i("norvevik", "name " + info.name + "  address " + info.address);
            LocationInfo location = new LocationInfo();
            location.setAddress(info.address);
            location.setTelephone(info.phoneNum);
            location.setUid(info.uid);
            location.setName(info.name);
            // GeoPoint2 takes longitude first, then latitude, both in E6 form (degrees times one
            // million).
            location.setLocation(new GeoPoint2(info.pt.getLongitudeE6(), info.pt.getLatitudeE6()));
            temp.add(location);
        }
        // Results are added to whatever poiList already holds; SearchKeyListener clears it before
        // each keyword search.
        dialog.poiList.addAll(temp);
        dialog.adapter.setLocations(dialog.poiList);
        dialog.adapter.notifyDataSetChanged();
        // With no POIs but matches in other cities, a message naming those cities is built; it is
        // only logged.
        if (res.getAllPoi().size() == 0 && res.getCityListNum() > 0) {
            String strInfo = "在";
            for (int i = 0; i < res.getCityListNum(); i++) {
                strInfo += res.getCityListInfo(i).city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            Log.i("norvevik", "strInfo  " + strInfo);
        }
        // Keyword results arrive in one batch here, so pulling for more is switched off.
        dialog.listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }
}
