/*
 * Ends the pull-to-refresh animation on the host's list when run.
 */
package cn.norvevik.juewei.ui.foodhappy;

class RefreshRunnable implements Runnable {
    final FoodHappyFragment host;

    RefreshRunnable(FoodHappyFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.pullRefreshList.onRefreshComplete();
    }
}
