/*
 * Stand-in for Android-PullToRefresh's PullToRefreshAdapterViewBase (not served by Maven Central):
 * a list with one header row (the pull-down indicator) and a pull-up indicator below it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    final TextView headerLabel;
    final TextView footerLabel;

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerLabel = newLabel(context);
        ((ListView) refreshableView).addHeaderView(headerLabel, null, false);
        footerLabel = newLabel(context);
        addView(footerLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    static TextView newLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setVisibility(View.GONE);
        return label;
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        refreshableView.setOnScrollListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        T list = refreshableView;
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T list = refreshableView;
        int count = list.getChildCount();
        return count == 0 || (list.getLastVisiblePosition() >= list.getCount() - 1
                && list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
    }

    @Override
    protected void showPull(boolean start, int distance, State state) {
        TextView label = start ? headerLabel : footerLabel;
        label.setVisibility(distance > 0 ? View.VISIBLE : View.GONE);
        label.setHeight(distance);
        // Fixed English labels in a plain TextView. The library's loading layout shows localisable
        // string resources beside an image.
        label.setText(state == State.RELEASE_TO_REFRESH ? "release to refresh"
                : state == State.REFRESHING ? "loading..." : "pull to refresh");
    }
}
