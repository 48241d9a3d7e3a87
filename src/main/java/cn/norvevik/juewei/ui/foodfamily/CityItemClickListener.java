/*
 * Item click listener for the city list that returns the tapped city's name to the calling
 * activity under the "city" extra with RESULT_OK, then closes the activity.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/***
 * 详细城市选择的时候，返回城市名称
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {

    final CityListActivity activity;

    CityItemClickListener(CityListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Position indexes activity.cityList directly, so that list must hold the same order as
        // the adapter's items; the search watcher keeps them matched by passing cityList to
        // setItems after every change.
        bundle.putString("city", activity.cityList.get(position).getAsString("name"));
        intent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
