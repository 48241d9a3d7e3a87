package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Baidu map SDK's MKSearch: POI searches answer from PlaceList and report to the
 * listener on the main thread, as the SDK does. No match gives (null, type, 100).
 */
public class MKSearch {
    public static final int TYPE_POI_LIST = 11;
    public static final int ERROR_RESULT_NOT_FOUND = 100;

    private static int pageCapacity = 10;
    private MKSearchListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void setPoiPageCapacity(int capacity) {
        pageCapacity = capacity;
    }

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    /** Places of the city that match the key, nearest to this device first. */
    public int poiSearchInCity(String city, String key) {
        double[] here = LocationClient.fixedPosition();
        MKPoiResult res = toResult(PlaceList.search(key, city, here[0], here[1], 0));
        if (res != null && res.pois.isEmpty()) {
            // None in this city: name the cities that have some, as the SDK does.
            Map<String, MKCityListInfo> cities = new LinkedHashMap<String, MKCityListInfo>();
            for (PlaceList.Place p : PlaceList.search(key, null, here[0], here[1], 0)) {
                MKCityListInfo info = cities.get(p.city);
                if (info == null) {
                    info = new MKCityListInfo();
                            cities.put(p.city, info);
                }
            }
            res.cities.addAll(cities.values());
            if (res.cities.isEmpty()) {
                res = null;
            }
        }
        deliver(res);
        return 0;
    }

    /** Places that match the key within radius metres of the point, nearest first. */
    public int poiSearchNearBy(String key, GeoPoint pt, int radius) {
        MKPoiResult res = toResult(PlaceList.search(key, null, pt.getLatitudeE6() / 1e6,
                pt.getLongitudeE6() / 1e6, radius));
        deliver(res != null && res.pois.isEmpty() ? null : res);
        return 0;
    }

    private static MKPoiResult toResult(List<PlaceList.Place> places) {
        MKPoiResult res = new MKPoiResult();
        for (PlaceList.Place p : places) {
            if (res.pois.size() == pageCapacity) {
                break;
            }
            MKPoiInfo info = new MKPoiInfo();
            info.uid = p.uid;
            info.name = p.name;
            info.address = p.address;
            info.phoneNum = p.phone;
            info.pt = new GeoPoint((int) (p.lat * 1e6), (int) (p.lng * 1e6));
            res.pois.add(info);
        }
        return res;
    }

    private void deliver(final MKPoiResult res) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(res, TYPE_POI_LIST, res == null ? ERROR_RESULT_NOT_FOUND : 0);
                }
            }
        });
    }
}
