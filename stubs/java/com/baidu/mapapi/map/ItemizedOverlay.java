package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu map SDK's ItemizedOverlay: a list of markers; taps go to onTap. */
public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
    final List<T> items = new ArrayList<T>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
    }

    public void addItem(List<T> list) {
        items.addAll(list);
    }

    public T getItem(int index) {
        return items.get(index);
    }

    /**
     * This only reports whether the item is held; nothing on a map is updated, unlike the Baidu
     * SDK.
     */
    public boolean updateItem(T item) {
        return items.contains(item);
    }

    public boolean removeAll() {
        items.clear();
        return true;
    }

    protected boolean onTap(int index) {
        return false;
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
