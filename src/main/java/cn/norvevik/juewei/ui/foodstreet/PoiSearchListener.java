/*
 * Turns a nearby POI search result into the map activity's shop list: each hit becomes a PoiInfo
 * with its distance from the static last located point, and the activity then rebuilds its pager
 * and map overlays; failures show the no-data view instead.
 */
package cn.norvevik.juewei.ui.foodstreet;

import android.view.View;

import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.utils.DistanceUtil;

import cn.norvevik.juewei.db.entity.PoiInfo;

class PoiSearchListener extends EmptySearchListener {

    PoiSearchListener(StreetMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetPoiResult(MKPoiResult res, int type, int error) {
        // A null result or error 100 ends the search here, with the no-data view shown and the
        // progress view hidden.
        if (res == null || error == 100) {
            activity.noDataLayout.setVisibility(View.VISIBLE);
            activity.progressLayout.setVisibility(View.GONE);
            return;
        }
        if (error == 0 && res != null) {

            // Clearing first means a new search replaces, rather than extends, the earlier shop
            // list.
            activity.shops.clear();
            for (MKPoiInfo mkPoiInfo : res.getAllPoi()) {

                PoiInfo poiInfo = new PoiInfo();

                poiInfo.address = mkPoiInfo.address;
                poiInfo.point = mkPoiInfo.pt;
                poiInfo.name = mkPoiInfo.name;
                poiInfo.phoneNumber = mkPoiInfo.phoneNum;
                poiInfo.distance = DistanceUtil.getDistance(StreetMapActivity.lastPoint, poiInfo.point);
                activity.shops.add(poiInfo);
            }

            // An empty successful result still rebuilds the pager and overlays, just with no
            // shops.
            if (activity.shops.size() == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
            }

            activity.progressLayout.setVisibility(View.GONE);

            activity.initPager();

            activity.addShopOverlays();

        } else {

            activity.noDataLayout.setVisibility(View.VISIBLE);
            activity.progressLayout.setVisibility(View.GONE);
        }

    }

    final StreetMapActivity activity;
}
