/*
 * Reacts when a province or city wheel stops scrolling. It marks the stopped item as selected in
 * the matching adapter of the owning EditActivity and attaches that adapter again so the highlight
 * is redrawn. It then stores the chosen name, and a province change also rebuilds the city list
 * through setCities.
 */
package cn.norvevik.juewei.ui.home;

import cn.norvevik.jwdde.R;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class AddressWheelListener implements OnWheelScrollListener {

    final EditActivity activity;

    AddressWheelListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollingStarted(WheelView wheelView) {

    }

    @Override
    public void onScrollingFinished(WheelView wheelView) {
        int position = wheelView.getCurrentItem();
        switch (wheelView.getId()) {
            case R.id.province_view:
                activity.provinceAdapter.setSelectedPosition(position);
                // Setting the adapter again makes the wheel rebuild its item views, so
                // SelectableWheelAdapter.configureTextView applies the new highlight.
                wheelView.setViewAdapter(activity.provinceAdapter);
                activity.selectedProvince = activity.provinceNames[position];
                activity.setCities(activity.selectedProvince);
                break;
            case R.id.city_view:
                // The city adapter can be null; a stop on the city wheel then changes nothing.
                if (activity.cityAdapter != null) {
                    activity.cityAdapter.setSelectedPosition(position);
                    wheelView.setViewAdapter(activity.cityAdapter);
                    activity.selectedCity = activity.cityNames[position];
                }
                break;
        }
    }
}
