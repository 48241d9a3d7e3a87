package cn.norvevik.component;

/**
 * Called by PullToRefreshListView when a pull is released past its header: the owner loads more.
 */
public interface PlayCompleteListener {

    /**
     * Takes no arguments, so the owner tracks its own paging.
     */
    void onComplete();
}
