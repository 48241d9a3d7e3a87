/*
 * No-op implementation of the map SDK's search callback interface: each callback body is empty, so
 * any result or error code passed in is dropped.
 */
package cn.norvevik.juewei.ui.foodstreet;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

/**
 * Being public and non-final, it can be subclassed to override just the callbacks a caller needs
 * instead of writing all nine shown here.
 */
public class EmptySearchListener implements MKSearchListener {
    @Override
    public void onGetPoiResult(MKPoiResult mkPoiResult, int i, int i2) {

    }

    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult mkDrivingRouteResult, int i) {

    }

    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult mkTransitRouteResult, int i) {

    }

    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult mkWalkingRouteResult, int i) {

    }

    @Override
    public void onGetAddrResult(MKAddrInfo mkAddrInfo, int i) {

    }

    @Override
    public void onGetBusDetailResult(MKBusLineResult mkBusLineResult, int i) {

    }

    @Override
    public void onGetSuggestionResult(MKSuggestionResult mkSuggestionResult, int i) {

    }

    @Override
    public void onGetPoiDetailSearchResult(int i, int i2) {

    }

    @Override
    public void onGetShareUrlResult(MKShareUrlResult mkShareUrlResult, int type, int error) {

    }
}
