/*
 * Runnable whose only action is calling hidePopup on the city list activity.
 */
package cn.norvevik.juewei.ui.foodfamily;

final class CityRefreshTask implements Runnable {

    final CityListActivity activity;

    CityRefreshTask(CityListActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hidePopup();
    }
}
