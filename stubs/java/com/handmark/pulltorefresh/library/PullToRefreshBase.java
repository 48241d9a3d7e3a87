/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which Maven Central does
 * not serve: only the members the app calls. A pull past the threshold, released, calls the
 * listener; onRefreshComplete ends it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** pulled distance is half the finger's move */
    static final float FRICTION = 2f;

    T refreshableView;
    Mode mode = Mode.PULL_FROM_START;
    State state = State.RESET;
    OnRefreshListener2<T> listener;
    final int touchSlop;
    final int threshold;
    float downY;
    boolean pulling;
    boolean fromStart;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Release is armed at a fixed 60 dp pull. The library instead uses the size of its header
        // or footer loading layout.
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** the list is scrolled to its first row */
    protected abstract boolean isReadyForPullStart();

    /** the list is scrolled to its last row */
    protected abstract boolean isReadyForPullEnd();

    /** shows the pulled distance, or hides the indicator at 0 */
    protected abstract void showPull(boolean start, int distance, State state);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final State getState() {
        return state;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    public final void onRefreshComplete() {
        // Any state other than RESET is reset here, even a pull still under way. The library
        // resets only while refreshing.
        if (state != State.RESET) {
            state = State.RESET;
            showPull(fromStart, 0, state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returns false while refreshing, so the list keeps scrolling under the finger. The
        // library by default eats move events during a refresh unless scrolling while refreshing
        // is enabled.
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // Only the vertical move is tested here. The library by default also requires it
                // to exceed the horizontal move before it starts a pull.
                if (dy > touchSlop && mode.permitsStart() && isReadyForPullStart()) {
                    pulling = true;
                    fromStart = true;
                } else if (-dy > touchSlop && mode.permitsEnd() && isReadyForPullEnd()) {
                    pulling = true;
                    fromStart = false;
                }
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return mode.permitsStart() || mode.permitsEnd();
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (!pulling) {
                    onInterceptTouchEvent(event);
                }
                if (pulling) {
                    int distance = (int) (Math.max(0, fromStart ? dy : -dy) / FRICTION);
                    state = distance >= threshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                    showPull(fromStart, distance, state);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!pulling) {
                    return false;
                }
                pulling = false;
                if (state == State.RELEASE_TO_REFRESH && event.getAction() == MotionEvent.ACTION_UP) {
                    state = State.REFRESHING;
                    showPull(fromStart, threshold, state);
                    if (listener != null) {
                        if (fromStart) {
                            listener.onPullDownToRefresh(this);
                        } else {
                            listener.onPullUpToRefresh(this);
                        }
                    }
                } else {
                    state = State.RESET;
                    showPull(fromStart, 0, state);
                }
                return true;
        }
        return false;
    }
}
