/*
 * Passes a banner page click to the fragment's openDetail, where the page index selects the entry
 * in its banner list.
 */
package cn.norvevik.juewei.ui.foodfamily;

import cn.norvevik.component.BannerPageCallback;

class BannerPageListener implements BannerPageCallback {

    final FamilyFoodFragment fragment;

    BannerPageListener(FamilyFoodFragment target) {
        fragment = target;
    }

    @Override
    public void onPageClick(int position) {
        fragment.openDetail(position);
    }

}
