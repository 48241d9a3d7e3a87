/*
 * Map overlay of shop markers that turns a tap on a marker into selecting that shop by its item
 * index.
 */
package cn.norvevik.juewei.ui.foodstreet;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

class StreetMapOverlay extends ItemizedOverlay<OverlayItem> {
    public StreetMapOverlay(StreetMapActivity activity, Drawable drawable, MapView mapView) {
        super(drawable, mapView);
        this.activity = activity;
    }

    @Override
    protected boolean onTap(int i) {
        activity.selectShop(i);
        return true;
    }

    @Override
    public boolean onTap(GeoPoint geoPoint, MapView mapView) {
        // Taps off any marker return false, so they are not claimed as handled.
        return false;
    }

    final StreetMapActivity activity;

}
