/*
 * Text watcher for the city search box that rebuilds the activity's city list on each edit. The
 * list always starts as hot cities followed by every region from cityDb; non-empty text keeps only
 * entries whose name contains the text, and the result is copied into the adapter.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.content.ContentValues;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

class CitySearchWatcher implements TextWatcher {

    final CityListActivity activity;

    CitySearchWatcher(CityListActivity activity){
        this.activity = activity;
    }

    //编辑框内容发生改变之前调用
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    //编辑框内容发生改变的时候调用
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Non-empty text rebuilds the full list first, then filters it in place, so each
        // keystroke matches against every city.
        if (s != null && s.length() > 0) {
            // Refilling from scratch means deleting characters widens the match again instead of
            // filtering an already narrowed list.
            activity.cityList.clear();
            activity.addHotCities();
            activity.cityList.addAll(activity.cityDb.getRegions(activity.getApplicationContext()));
            ArrayList<ContentValues> sortCityList = new ArrayList<ContentValues>();

            for (ContentValues item : activity.cityList) {
                // The match is a plain substring test and is case-sensitive; hot cities are
                // filtered too, so one can appear twice if it also comes from cityDb.
                if (item.getAsString("name").contains(s)) {
                    sortCityList.add(item);
                }
            }

            activity.cityList.clear();
            activity.cityList.addAll(sortCityList);
        }
        // 如果为空，还原全量数据和热门城市
        else {
            activity.cityList.clear();
            activity.addHotCities();
            activity.cityList.addAll(activity.cityDb.getRegions(activity.getApplicationContext()));
        }

        // 更新适配器视图
        activity.adapter.setItems(activity.cityList);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
