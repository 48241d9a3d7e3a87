/*
 * Sends a share request for the current user and, when the reply reports added points, adds 2 to
 * the stored points and broadcasts the updated user on the local broadcast manager. A single
 * static instance keeps the Context from the first getInstance call; start sends the request whose
 * result onSuccess reads, and stop cancels it.
 */
package cn.norvevik.juewei.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.share.ShareRequest;
import cn.norvevik.juewei.net.share.ShareResponse;
import cn.norvevik.juewei.net.share.SharePresenter;
import cn.norvevik.juewei.ui.home.UserSession;

/**
 * 用户升级
 */
public class PointsUpgrader implements ApiCallback {
    private static PointsUpgrader instance;

    private SharePresenter sharePresenter;
    private int userId;
    private Context context;

    private PointsUpgrader() {
    }

    private PointsUpgrader(Context context) {
        this.context = context;
    }

    public static PointsUpgrader getInstance(Context context) {
        if (instance == null)
            instance = new PointsUpgrader(context);
        return instance;
    }

    @Override
    public void onSuccess() {
        // result comes from the request sent in start(); points change only when isPlusPoint
        // is 1.
        ShareResponse response = sharePresenter.result;
        if (response != null && response.isPlusPoint == 1) {
            User user = UserSession.getUser(context);
            // e.g. 10 points become 12, saved through the login manager before the broadcast so
            // storage and receivers see the same total.
            user.point += 2;
            UserSession.getLoginManager(context).updatePoint(user);
            Intent intent = new Intent("android.action.jw.level.upgrade");
            intent.putExtra("user", user);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    public void start() {
        userId = UserSession.getUserId(context);
        // A user id of 0 sends no request and leaves any earlier presenter in place.
        if (userId != 0) {
            sharePresenter = new SharePresenter(context);
            sharePresenter.share(new ShareRequest(userId), this);
        }
    }

    public void stop() {
        // Does nothing until start has created a presenter.
        if (sharePresenter != null)
            sharePresenter.cancel();
    }
}
