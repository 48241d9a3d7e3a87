package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for SwipeBackLayout of the SwipeBackLayout library (me.imid.swipebacklayout.lib), which
 * is not served. It wraps the activity's content; a drag from the left edge moves the content right,
 * and a release past a third of the width (or a fling) finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

    private Activity activity;
    private View content;
    private Drawable shadow;
    private int edgeSize;
    private boolean enabled = true;
    private boolean dragging;
    private float downX;
    private long downTime;

    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The edge flag is ignored and a shadow is drawn only for the left edge, unlike
     * SwipeBackLayout, which keeps a shadow for each edge the flag names.
     */
    public void setShadow(int drawableRes, int edgeFlag) {
        shadow = getResources().getDrawable(drawableRes);
        invalidate();
    }

    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    /** Moves the decor view's content into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downTime = ev.getEventTime();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (downX <= edgeSize && ev.getX() - downX > 8 * getResources().getDisplayMetrics().density) {
                dragging = true;
            }
            break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return downX <= edgeSize && enabled;
        }
        float dx = Math.max(0, ev.getX() - downX);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            content.setTranslationX(dx);
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            long time = Math.max(1, ev.getEventTime() - downTime);
            boolean fling = dx * 1000 / time > 1000 && ev.getActionMasked() == MotionEvent.ACTION_UP;
            if (dx > getWidth() / 3 || fling) {
                // Jumps off screen and finishes at once, where the library animates the content
                // out before finishing the activity.
                content.setTranslationX(getWidth());
                activity.finish();
            } else {
                content.setTranslationX(0);
            }
            invalidate();
            break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int left = content == null ? 0 : (int) content.getTranslationX();
        if (shadow != null && left > 0) {
            shadow.setBounds(left - shadow.getIntrinsicWidth(), 0, left, getHeight());
            shadow.draw(canvas);
        }
    }
}
