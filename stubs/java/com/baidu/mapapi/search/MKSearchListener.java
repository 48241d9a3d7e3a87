package com.baidu.mapapi.search;

/** Stand-in for the Baidu map SDK's search listener. */
public interface MKSearchListener {
    void onGetAddrResult(MKAddrInfo res, int error);

    void onGetBusDetailResult(MKBusLineResult res, int error);

    void onGetDrivingRouteResult(MKDrivingRouteResult res, int error);

    void onGetPoiDetailSearchResult(int type, int error);

    void onGetPoiResult(MKPoiResult res, int type, int error);

    void onGetShareUrlResult(MKShareUrlResult res, int type, int error);

    void onGetSuggestionResult(MKSuggestionResult res, int error);

    void onGetTransitRouteResult(MKTransitRouteResult res, int error);

    void onGetWalkingRouteResult(MKWalkingRouteResult res, int error);
}
