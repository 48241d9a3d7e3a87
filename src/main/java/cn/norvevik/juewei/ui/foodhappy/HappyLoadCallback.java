/*
 * Drives the user-info request for the host fragment. It shows a random loading message at start
 * and dismisses it at finish. On success it stores the loader's response, renders it and then
 * wires the count click listeners.
 */
package cn.norvevik.juewei.ui.foodhappy;

import cn.norvevik.juewei.net.EmptyApiCallback;

class HappyLoadCallback extends EmptyApiCallback {
    final FoodHappyFragment host;

    HappyLoadCallback(FoodHappyFragment host) {
        this.host = host;
    }

    @Override
    public void onSuccess() {
        host.userInfoResponse = host.userInfoLoader.getResponse();
        host.showUserInfo();
        host.setCountClickListeners();
    }

    @Override
    public void onFailure(Throwable error, String content) {

    }

    @Override
    public void onStart() {
        host.loadingDialog.showRandomMessage();
    }

    @Override
    public void onFinish() {
        host.loadingDialog.dismiss();
    }
}
