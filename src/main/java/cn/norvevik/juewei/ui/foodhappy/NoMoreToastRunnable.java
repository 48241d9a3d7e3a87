/*
 * Shows a short toast on the host's activity saying there is no more content, and prints and
 * swallows any exception the toast raises.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.widget.Toast;

class NoMoreToastRunnable implements Runnable {
    final FoodHappyFragment host;

    NoMoreToastRunnable(FoodHappyFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        try {
            Toast.makeText(host.getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
