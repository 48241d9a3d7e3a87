/*
 * Stand-in for StickyListHeaders' list (com.emilsjolander, not served by Maven Central): a ListView
 * that shows the adapter's header above the first row of each header id and keeps the header of the
 * first visible row pinned at the top. Row positions stay those of the adapter.
 */
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class StickyListHeadersListView extends ListView {

    StickyListHeadersAdapter headers;
    View pinnedHeader;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        headers = adapter instanceof StickyListHeadersAdapter ? (StickyListHeadersAdapter) adapter : null;
        pinnedHeader = null;
        super.setAdapter(headers == null ? adapter : new HeaderRows(headers));
    }

    boolean startsSection(int position) {
        return position == 0 || headers.getHeaderId(position) != headers.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition();
        if (headers == null || getChildCount() == 0 || first >= headers.getCount()) {
            return;
        }
        pinnedHeader = headers.getHeaderView(first, pinnedHeader, this);
        if (pinnedHeader.getLayoutParams() == null) {
            pinnedHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = pinnedHeader.getMeasuredHeight();
        pinnedHeader.layout(0, 0, getWidth(), height);
        int top = 0;
        if (getChildCount() > 1 && first + 1 < headers.getCount() && startsSection(first + 1)) {
            top = Math.min(0, getChildAt(1).getTop() - height);
        }
        canvas.save();
        canvas.translate(0, top);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }

    /** each row is the item under its section's header (shown only on a section's first row) */
    class HeaderRows implements ListAdapter {
        final StickyListHeadersAdapter adapter;

        HeaderRows(StickyListHeadersAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            View header = null, item = null;
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.VERTICAL);
            } else {
                header = row.getChildCount() > 1 ? row.getChildAt(0) : null;
                item = row.getChildAt(row.getChildCount() - 1);
                row.removeAllViews();
            }
            if (startsSection(position)) {
                header = adapter.getHeaderView(position, header, row);
            }
            item = adapter.getView(position, item, row);
            for (View v : new View[] { header, item }) {
                if (v != null && v.getParent() != null) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
            }
            if (header != null) {
                header.setVisibility(startsSection(position) ? VISIBLE : GONE);
                row.addView(header);
            }
            row.addView(item);
            return row;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
