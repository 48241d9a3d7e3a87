/*
 * A ListView with a pull-down header, driven by a refresh state machine that runs on touch events.
 * The header is inflated, measured once and hidden by a negative top padding equal to its height.
 * While the list is at its top, dragging down reveals the header at a third of the finger
 * distance. The state goes from DONE to PULL_To_REFRESH while dragging, then to RELEASE_To_REFRESH
 * once the header is fully shown. On lift it returns to DONE or moves to REFRESHING, which
 * notifies the registered listener. Callers end a refresh with onRefreshComplete, and pull
 * handling stays off until setOnRefreshListener is called.
 */
package cn.norvevik.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvevik.jwdde.R;

import java.util.Date;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    private LayoutInflater inflater;

    private LinearLayout headView;

    private TextView tipsTextView;

    private TextView lastUpdatedTextView;

    private ImageView arrowImageView;

    private ProgressBar progressBar;

    private RotateAnimation animation;

    private RotateAnimation reverseAnimation;

    // 用于保证startY的值在一个完整的touch事件中只被记录一次
    private boolean isRecord;

    private int headWidth;

    private int headHeight;

    /**
     * Y of the touch where the pull began; every pull distance is measured from it.
     */
    private int startY;

    /**
     * Kept current by onScroll; 0 means the header row is the first visible item, the only time a
     * pull start is recorded.
     */
    private int firstVisibleItem;

    /**
     * Starts at DONE and is compared against the four state constants and LOADING.
     */
    private int state;

    /**
     * Set on reaching RELEASE_To_REFRESH so that a later drop back to PULL_To_REFRESH plays the
     * reverse arrow rotation; cleared on lift.
     */
    private boolean isBack;

    private PlayCompleteListener refreshListener;

    /**
     * While false, onTouchEvent just passes events to ListView.
     */
    private boolean refreshEnabled;

    private static final String TAG = "PullToRefreshListView";

    private final static int RELEASE_To_REFRESH = 0;
    private final static int PULL_To_REFRESH = 1;
    private final static int REFRESHING = 2;
    private final static int DONE = 3;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        headView = (LinearLayout) inflater.inflate(R.layout.pull_to_refresh_headview, null);

        arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
        arrowImageView.setMinimumWidth(70);
        arrowImageView.setMinimumHeight(50);
        progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
        tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

        // The header has no parent yet, so it is measured by hand to learn its height before any
        // layout pass.
        measureView(headView);
        headHeight = headView.getMeasuredHeight();
        headWidth = headView.getMeasuredWidth();

        // A negative top padding equal to the height pushes the header fully out of view; e.g.
        // height 60 gives padding -60.
        headView.setPadding(0, -1 * headHeight, 0, 0);
        headView.invalidate();

        Log.v("size", "width:" + headWidth + " height:" + headHeight);
        // Added as a non-selectable header with no data, so it is list row 0, and firstVisibleItem
        // 0 means it is at the top.
        addHeaderView(headView, null, false);
        setOnScrollListener(this);

        // Flips the arrow 180 degrees about its centre in 250 ms and keeps the end pose;
        // reverseAnimation undoes it in 200 ms.
        animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250);
        animation.setFillAfter(true);

        reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(200);
        reverseAnimation.setFillAfter(true);

        state = DONE;
        refreshEnabled = false;
    }

    /**
     * Missing layout params default to match-parent width and wrap-content height. The width spec
     * comes from an unspecified parent spec of size 0. The height is exact when the params give a
     * positive pixel height, and otherwise unspecified so the header takes its natural height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Changes only the header's visuals and padding to match the current state, so callers set
     * state first. REFRESHING pins the header fully open with zero padding, and DONE hides it
     * again.
     */
    private void updateHeaderState() {

        switch (state) {
        case RELEASE_To_REFRESH:
            progressBar.setVisibility(View.GONE);
            tipsTextView.setVisibility(View.VISIBLE);
            lastUpdatedTextView.setVisibility(View.VISIBLE);

            arrowImageView.clearAnimation();
            arrowImageView.startAnimation(animation);

            tipsTextView.setText(getResources().getString(R.string.slip_fresh));
            Log.v(TAG, "当前状态，松开刷新");
            break;

        case PULL_To_REFRESH:
            progressBar.setVisibility(View.GONE);
            tipsTextView.setVisibility(View.VISIBLE);
            lastUpdatedTextView.setVisibility(View.VISIBLE);

            arrowImageView.clearAnimation();
            // Only a drag back from RELEASE_To_REFRESH sets isBack, so the reverse rotation plays
            // once; coming from DONE shows no rotation.
            if (isBack) {
                isBack = false;
                arrowImageView.clearAnimation();
                arrowImageView.startAnimation(reverseAnimation);

                tipsTextView.setText(getResources().getString(R.string.down_fresh));
            } else {
                tipsTextView.setText(getResources().getString(R.string.down_fresh));
            }

            Log.v(TAG, "当前状态，下拉刷新");
            break;

        case REFRESHING:
            headView.setPadding(0, 0, 0, 0);
            progressBar.setVisibility(View.VISIBLE);
            arrowImageView.clearAnimation();
            arrowImageView.setVisibility(View.GONE);
            tipsTextView.setText(getResources().getString(R.string.freshing));
            lastUpdatedTextView.setVisibility(View.VISIBLE);

            Log.v(TAG, "当前状态,正在刷新...");
            break;
        case DONE:
            headView.setPadding(0, -1 * headHeight, 0, 0);

            progressBar.setVisibility(View.GONE);
            arrowImageView.clearAnimation();
            // Restores the arrow that REFRESHING hid.
            arrowImageView.setVisibility(View.VISIBLE);
            arrowImageView.setImageResource(R.drawable.default_ptr_flip);
            tipsTextView.setText(getResources().getString(R.string.down_fresh));
            lastUpdatedTextView.setVisibility(View.VISIBLE);

            Log.v(TAG, "当前状态，done");
            break;
        }
    }

    /**
     * Tells the listener through onComplete when a refresh starts; does nothing if no listener is
     * set.
     */
    private void invokeRefresh() {
        if (refreshListener != null) {
            refreshListener.onComplete();
        }
    }

    /**
     * Returns to DONE, hides the header and stamps the last-updated text with the current local
     * time.
     */
    public void onRefreshComplete() {
        state = DONE;
        lastUpdatedTextView.setText(new StringBuilder(getResources().getString(R.string.recent_fresh)).append((new Date()).toLocaleString()).toString());
        updateHeaderState();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshEnabled) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is taken only when the header row is at the top and no start was
                // recorded earlier in this gesture.
                if (firstVisibleItem == 0 && !isRecord) {
                    isRecord = true;
                    startY = (int) event.getY();
                    Log.v(TAG, "在down时候记录当前位置‘");
                }
                break;

            case MotionEvent.ACTION_UP:
                // Lifting in PULL_To_REFRESH cancels back to DONE, and lifting in
                // RELEASE_To_REFRESH starts a refresh. The first branch sets DONE, so the two
                // never both run.
                if (state != REFRESHING && state != LOADING) {
                    if (state == PULL_To_REFRESH) {
                        state = DONE;
                        updateHeaderState();
                        Log.v(TAG, "由下拉刷新状态，到done状态");
                    }

                    if (state == RELEASE_To_REFRESH) {
                        state = REFRESHING;
                        updateHeaderState();
                        invokeRefresh();
                        Log.v(TAG, "由松开刷新状态，到done状态");
                    }
                }

                // Clearing these lets the next gesture record a fresh start point.
                isRecord = false;
                isBack = false;

                break;

            case MotionEvent.ACTION_MOVE:
                int tmpY = (int) event.getY();
                // Handles gestures that began while the list was scrolled down: the start is taken
                // at the first move after the header row reaches the top.
                if (!isRecord && firstVisibleItem == 0) {
                    Log.v(TAG, "在move时候记录下位置");
                    isRecord = true;
                    startY = tmpY;
                }

                if (state != REFRESHING && isRecord && state != LOADING) {
                    // 保证在设置padding的过程中，当前的位置一直是在head，否则如果当列表超出屏幕的话，当在上推的时候，列表会同时进行滚动

                    // 可以松手去刷新了
                    if (state == RELEASE_To_REFRESH) {
                        setSelection(0);

                        // 往上推了，推到了屏幕足够掩盖head的程度，但是还没有推到全部掩盖的地步
                        if (((tmpY - startY) / RATIO < headHeight) && (tmpY - startY) > 0) {
                            state = PULL_To_REFRESH;
                            updateHeaderState();
                            Log.v(TAG, "由松开刷新状态转变到下拉刷新状态");
                        }
                        // 一下子推到顶了
                        else if (tmpY - startY <= 0) {
                            state = DONE;
                            updateHeaderState();
                            Log.v(TAG, "由松开刷新状态转变到done状态");
                        }

                    }

                    // 还没有到达显示松开刷新的时候,DONE或者是PULL_To_REFRESH状态
                    if (state == PULL_To_REFRESH) {
                        setSelection(0);

                        // 下拉到可以进入RELEASE_TO_REFRESH的状态
                        if ((tmpY - startY) / RATIO >= headHeight) {
                            state = RELEASE_To_REFRESH;
                            isBack = true;
                            updateHeaderState();
                            Log.v(TAG, "由done或者下拉刷新状态转变到松开刷新");
                        }
                        // 上推到顶了
                        else if (tmpY - startY <= 0) {
                            state = DONE;
                            updateHeaderState();
                            Log.v(TAG, "由DOne或者下拉刷新状态转变到done状态");
                        }

                    }

                    // done状态下
                    if (state == DONE) {
                        // Runs after the other checks, so a pull that begins in this event gets
                        // its padding set below in the same event.
                        if (tmpY - startY > 0) {
                            state = PULL_To_REFRESH;
                            updateHeaderState();
                        }
                    }

                    // 更新headView的size
                    if (state == PULL_To_REFRESH) {
                        // Padding rises from -headHeight toward 0 as the drag lengthens; e.g.
                        // headHeight 60 and a 90px drag give -60 + 30 = -30, showing half the
                        // header.
                        headView.setPadding(0, -1 * headHeight + (tmpY - startY) / RATIO, 0, 0);
                    }

                    // 更新headView的paddingTop
                    if (state == RELEASE_To_REFRESH) {
                        // Past the threshold the padding turns positive and leaves a gap above the
                        // header; e.g. a 240px drag with headHeight 60 gives 80 - 60 = 20.
                        headView.setPadding(0, (tmpY - startY) / RATIO - headHeight, 0, 0);
                    }

                }

                break;
            }
        }

        // Every event still reaches ListView, so normal scrolling and clicks keep working
        // alongside the pull.
        return super.onTouchEvent(event);
    }

    private static final int LOADING = 4;
    /**
     * Finger distance is divided by this, so the header moves a third as far as the finger.
     */
    private static final int RATIO = 3;

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Setting an adapter also stamps the last-updated text with the current time in the
        // default locale format.
        lastUpdatedTextView.setText(new StringBuilder(getResources().getString(R.string.recent_fresh)).append(new Date().toLocaleString()).toString());
        super.setAdapter(adapter);
    }

    /**
     * Registering a listener is what turns pull handling on; passing null still leaves it on, and
     * invokeRefresh then does nothing.
     */
    public void setOnRefreshListener(PlayCompleteListener refreshListener) {
        this.refreshListener = refreshListener;
        refreshEnabled = true;
    }

}
