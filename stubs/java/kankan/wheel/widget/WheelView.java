/*
 * Stand-in for android-wheel's WheelView (kankan.wheel.widget, not served by Maven Central): shows
 * the adapter's rows around the current item, a vertical drag moves the current item one row per
 * row height, and the scroll listeners hear when a drag starts and ends.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends LinearLayout {

    /** rows shown above and below the current one */
    static final int SIDE_ROWS = 2;

    ArrayWheelAdapter<?> adapter;
    int currentItem;
    final List<OnWheelScrollListener> scrollListeners = new ArrayList<OnWheelScrollListener>();
    Drawable centerDrawable;
    float lastY;
    boolean scrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void setCenterDrawable(int resId) {
        centerDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
        buildRows();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
            return;
        }
        currentItem = index;
        buildRows();
    }

    void buildRows() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = currentItem - SIDE_ROWS; i <= currentItem + SIDE_ROWS; i++) {
            View row = i >= 0 && i < adapter.getItemsCount() ? adapter.getItem(i, null, this)
                    : adapter.getEmptyItem(null, this);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    int rowHeight() {
        View row = getChildAt(SIDE_ROWS);
        return row == null || row.getHeight() == 0 ? 1 : row.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        View row = getChildAt(SIDE_ROWS);
        if (centerDrawable != null && row != null) {
            centerDrawable.setBounds(0, row.getTop(), getWidth(), row.getBottom());
            centerDrawable.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener l : scrollListeners) {
                        l.onScrollingStarted(this);
                    }
                }
                // Moves in whole rows, with no fling or snap animation, unlike android-wheel,
                // which scrolls smoothly and settles on the nearest item.
                int rows = (int) ((lastY - event.getY()) / rowHeight());
                if (rows != 0) {
                    int item = Math.max(0, Math.min(currentItem + rows, adapter.getItemsCount() - 1));
                    lastY -= rows * rowHeight();
                    if (item != currentItem) {
                        currentItem = item;
                        buildRows();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Listeners hear the end as soon as the finger lifts, whereas android-wheel
                // reports it only once the scroll has settled on an item.
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener l : scrollListeners) {
                        l.onScrollingFinished(this);
                    }
                }
                break;
        }
        return true;
    }
}
