/*
 * Page-change listener that records the selected page index on its owner's activity.
 */
package cn.norvevik.juewei.ui.foodfamily;

class PagePositionListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {

    final ItemClickListener owner;

    PagePositionListener(ItemClickListener owner){
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int index) {
        super.onPageSelected(index);
        // The stored index follows every page change, whether from a swipe or set in code.
        owner.activity.selectedIndex = index;
    }
}
