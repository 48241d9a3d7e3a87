/*
 * TypeToken subclass whose getType() yields List<LocationInfo>, letting Gson parse the place
 * results array.
 */
package cn.norvevik.juewei.ui.foodfamily;

import cn.norvevik.juewei.db.entity.LocationInfo;

import java.util.List;

class PoiTypeToken extends com.google.gson.reflect.TypeToken<List<LocationInfo>>{

    final PoiSearchCallback outer;

    PoiTypeToken(PoiSearchCallback outer) {
        this.outer = outer;
    }
}
