/*
 * Drives one dialog, built from the no-network page layout, that either shows a message with its
 * NetWorkLayout in state 1 or shows state 2 for a network error. showMessage checks the active
 * network first and switches to the error state when none is available, and showRandomMessage
 * picks one of three refresh strings for it. Touches outside the dialog don't close it, so callers
 * end it with dismiss.
 */
package cn.norvevik.juewei.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import cn.norvevik.juewei.ui.foodstreet.NetWorkLayout;
import cn.norvevik.jwdde.R;

import java.util.Random;

public class LoadingDialog {
    private Activity activity;

    private Dialog dialog;
    private NetWorkLayout networkLayout;
    private TextView messageView;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
        // The dialog and its two views are created once per instance and reused by every show
        // call.
        dialog = new Dialog(activity, R.style.my_bright_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.no_network_page);
        networkLayout = (NetWorkLayout) dialog.findViewById(R.id.street_networklayout);
        messageView = (TextView) dialog.findViewById(R.id.textView1);
    }

    /**
     * 判断网络是否可用
     * 
     * @return true表示网络可用，false表示网络不可用
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isAvailable = false;
        // No active network info counts as unavailable rather than throwing.
        if (connectivity.getActiveNetworkInfo() == null) {
            return isAvailable;
        } else {
            isAvailable = connectivity.getActiveNetworkInfo().isAvailable();
            return isAvailable;
        }
    }

    public void showRandomMessage() {
        // nextInt(3) gives 0, 1 or 2, each matched by a case, so the default branch and the
        // initial message never decide the result.
        int num = new Random().nextInt(3);
        String message = activity.getString(R.string.street_netrefresh1);
        switch (num) {
        case 0:
            message = activity.getString(R.string.street_netrefresh1);
            break;
        case 1:
            message = activity.getString(R.string.street_netrefresh2);
            break;
        case 2:
            message = activity.getString(R.string.street_netrefresh3);
            break;

        default:
            break;
        }
        showMessage(message);
    }

    /**
     * Without a network the dialog shows the no-network state instead. Any exception is printed
     * and dropped.
     */
    public void showMessage(String message) {
        try {

            if (!isNetworkAvailable()) {
                showNetworkError();
            } else {
                // State and text are set before show, so a dialog already on screen also picks up
                // the new message.
                networkLayout.setState(1);
                messageView.setText(message);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {

        dialog.dismiss();
    }

    public void showNetworkError() {
        try {

            networkLayout.setState(2);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
