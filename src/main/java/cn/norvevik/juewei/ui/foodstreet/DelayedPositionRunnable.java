/*
 * Deferred task that selects a shop by list position on the map activity, reached through the
 * click listener's fragment; ShopItemClickListener posts it after hiding the list.
 */
package cn.norvevik.juewei.ui.foodstreet;

/**
 *延时定位商户
 */
class DelayedPositionRunnable implements Runnable {
    private final int position;
    final ShopItemClickListener listener;

    /** 延时定位商户 */
    DelayedPositionRunnable(ShopItemClickListener shopItemClickListener, int position) {
        this.listener = shopItemClickListener;
        this.position = position;
    }

    @Override
    public void run() {
        listener.fragment.mapActivity.selectShop(position);
    }
}
