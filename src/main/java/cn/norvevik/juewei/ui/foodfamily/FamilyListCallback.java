/*
 * Callback for FamilytTogetherActivity's API requests. It shows the activity's loading dialog
 * while the request runs and closes the pull-to-refresh on failure. On success it acts according
 * to the type code given at construction.
 */
package cn.norvevik.juewei.ui.foodfamily;

import cn.norvevik.juewei.net.EmptyApiCallback;

class FamilyListCallback extends EmptyApiCallback{

    final FamilytTogetherActivity activity;
    private int type;

    public FamilyListCallback(FamilytTogetherActivity activity,int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onStart() {
        activity.loadingDialog.showRandomMessage();
    }

    @Override
    public void onFinish() {
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.listView.onRefreshComplete();
    }

    @Override
    public void onSuccess() {
        // Codes 100 and 102 (pull-down reload and pull-up load from FamilyRefreshListener) both go
        // to onDataLoaded with their code. Code 101 updates attention, and any other code does
        // nothing.
        switch (this.type) {
            case 100:
            case 102:
                activity.onDataLoaded(type);
                break;
            case 101:
                activity.updateAttention();
                break;

        }
    }
}
