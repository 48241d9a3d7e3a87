package cn.norvevik.component;

/**
 * Told by BannerFragment which image was tapped: 0 is the first of its "images".
 */
public interface BannerPageCallback {

    /**
     * Always below the number of images, also when the pager wraps around.
     */
    void onPageClick(int position);
}
