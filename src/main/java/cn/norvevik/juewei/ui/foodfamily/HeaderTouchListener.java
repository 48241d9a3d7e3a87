/*
 * Hides the top bar and the menu button after an upward drag and shows them after a downward drag,
 * watching raw touches on the inner list. downY anchors the current drag and moves to the current
 * position after each switch, so each switch needs a fresh drag. While the pull-to-refresh view is
 * ready to refresh on release, both are forced visible.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.view.MotionEvent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HeaderTouchListener implements View.OnTouchListener {

    final FamilyFoodFragment fragment;
    float downY;

    HeaderTouchListener(FamilyFoodFragment target) {
        fragment = target;
        downY = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.foodList.getState() == PullToRefreshBase.State.RELEASE_TO_REFRESH) {
            fragment.headLayout.setVisibility(View.VISIBLE);
            fragment.headLayout.startAnimation(fragment.slideInAnim);
            fragment.menuButton.setVisibility(View.VISIBLE);
            fragment.menuButton.startAnimation(fragment.slideInAnim);
        } else if (fragment.foods.size() >= 2) {
            // 美食不少于2条时才随滑动收起或展开头部
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example: down at y 600 and move to 440, so the offset of 160 passes 150 and
                    // hides the bar, with the anchor now 440; then move to 520, where 80 passes 70
                    // and shows the bar again.
                    float offset = downY - event.getY();
                    // 上滑
                    if (offset > 150
                            && (fragment.headLayout.getVisibility() == View.VISIBLE)) {
                        fragment.headLayout.setVisibility(View.GONE);
                        fragment.headLayout
                                .startAnimation(fragment.slideOutAnim);

                        fragment.menuButton.setVisibility(View.GONE);
                        fragment.menuButton
                                .startAnimation(fragment.slideOutAnim);

                        downY = event.getY();
                    } else if (event.getY() - downY > 70
                            && (fragment.headLayout.getVisibility() == View.GONE)) {
                        fragment.headLayout.setVisibility(View.VISIBLE);
                        fragment.headLayout.startAnimation(fragment.slideInAnim);
                        fragment.menuButton.setVisibility(View.VISIBLE);
                        fragment.menuButton.startAnimation(fragment.slideInAnim);
                        downY = event.getY();
                    }
                    break;
                default:
                    break;
            }
        }
        // Returning false leaves scrolling and clicks to the list.
        return false;
    }

}
